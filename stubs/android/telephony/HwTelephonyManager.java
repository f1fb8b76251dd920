/*
 * Stand-in for the EMUI framework class android.telephony.HwTelephonyManager: whether the modem is
 * a HiSilicon one. This device isn't.
 */
package android.telephony;

public class HwTelephonyManager {
    private static final HwTelephonyManager DEFAULT = new HwTelephonyManager();

    public static HwTelephonyManager getDefault() {
        return DEFAULT;
    }

    public boolean isHisiPlatform() {
        return false;
    }
}

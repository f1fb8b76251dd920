package host;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The start host's device Wi-Fi: its hotspot is off, as a device answers (WIFI_AP_STATE_DISABLED,
 * 11); Robolectric's WifiManager answers 0, a state no device has, which the Wi-Fi code's Connect
 * reads as a hotspot that must be closed first.
 */
@Implements(WifiManager.class)
public class DeviceWifiManager extends ShadowWifiManager {
    private static final int WIFI_AP_STATE_DISABLED = 11;

    @Implementation
    protected int getWifiApState() {
        return WIFI_AP_STATE_DISABLED;
    }
}

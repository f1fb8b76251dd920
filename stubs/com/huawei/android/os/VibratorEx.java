// Stand-in for the EMUI framework class com.huawei.android.os.VibratorEx: named haptic effects;
// this device has no vendor haptic engine, so the call does nothing.
package com.huawei.android.os;

public class VibratorEx {
    public void setHwVibrator(String effect) {
    }

    public void setHwVibrator(String effect, int flags) {
    }
}

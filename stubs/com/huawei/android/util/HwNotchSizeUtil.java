// Stand-in for the EMUI framework class com.huawei.android.util.HwNotchSizeUtil: this device's
// screen has no notch.
package com.huawei.android.util;

public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return false;
    }

    public static int[] getNotchSize() {
        return new int[] {0, 0};
    }
}

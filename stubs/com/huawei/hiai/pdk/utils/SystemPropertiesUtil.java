// Stand-in for the HiAI plugin kit's system-property helper (vendor SDK served by no registry): whether the device's
// debug log switch is on and whether it runs a beta build, read from the system properties.
package com.huawei.hiai.pdk.utils;

import android.os.SystemProperties;

public final class SystemPropertiesUtil {
    private SystemPropertiesUtil() {
    }

    public static boolean isDebugOn() {
        return SystemProperties.getBoolean("persist.sys.huawei.debug.on", false);
    }

    public static boolean isBetaType() {
        return SystemProperties.getInt("ro.logsystem.usertype", 0) == 3;
    }
}

/*
 * Reads system properties through a platform properties class looked up by reflection, and builds
 * a debug switch on that read. It falls back to the caller's default when the lookup fails or
 * yields an empty value.
 */
package com.huawei.hitouch.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * get System Properties.
 *
 */
public class SystemPropertiesUtil {
    private static final String TAG = "SystemPropertiesUtil";
    private static final String DEBUG_OFF = "0";
    private static final String DEBUG_ON = "1";
    private static final String PROPERTY_DEBUG_ON = "persist.sys.huawei.debug.on";

    public static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method get = clazz.getDeclaredMethod("get", String.class, String.class);
            // The get method is invoked on a fresh instance. A null or empty result is replaced by
            // defaultValue below, and any reflection failure leaves value at defaultValue.
            value = (String) get.invoke(clazz.newInstance(), property, defaultValue);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e(TAG, "SystemPropertiesUtil get Error:" + e);
        }
        return value;
    }

    public static boolean isDebugOn() {
        // Only the exact string "1" turns debug on; an unset property reads as "0".
        String debugOnFlag = SystemPropertiesUtil.getProp(PROPERTY_DEBUG_ON, DEBUG_OFF);
        Log.i(TAG, "debugOnFlag is:"+debugOnFlag);
        return DEBUG_ON.equals(debugOnFlag);
    }
}

package com.huawei.hiai.vision.hicodescan.util;

import android.text.TextUtils;

public class SystemPropertiesUtil {

    // debug switch, value:0 or 1
    private static final String PROPERTY_DEBUG_ON = "persist.sys.huawei.debug.on";

    // log user type, value:1 for China release
    private static final String PROPERTY_LOG_USER_TYPE = "ro.logsystem.usertype";

    // device country code
    private static final String PROPERTY_COUNTRY_CODE = "ro.config.hw_optb";

    private static final String SYSTEM_PROPERTIES_CLASS_NAME = "android.os.SystemProperties";

    private static final String METHOD_GET = "get";

    private static final String DEBUG_ON = "1";

    private static final String DEBUG_OFF = "0";

    private static final String TAG = "SystemPropertiesUtil";

    private static final String CHINA_BETA = "3";

    private static final String OVERSEA_BETA = "5";

    private static final String CHINA_RELEASE = "1";

    private static final String CHINA_CODE = "156";

    private SystemPropertiesUtil() {
    }

    /**
     * Reads a property through android.os.SystemProperties.get by reflection. A reflection
     * failure, a non-String result or an empty value all return defaultVlaue.
     */
    public static String getProp(String key, String defaultVlaue) {
        String returnVlaue = null;
        try {
            // An instance is created first because invoke passes the held object as the receiver;
            // any exception here falls through to the default.
            Object object = Reflect.Builder.on(SYSTEM_PROPERTIES_CLASS_NAME).create()
                    .call(METHOD_GET, String.class, String.class).invoke(key, defaultVlaue);
            if (!(object instanceof String)) {
                HiAILog.e(TAG, "it's not " + "instanceof String");
                return defaultVlaue;
            }
            returnVlaue = (String) object;
        } catch (Exception exception) {
            HiAILog.e(TAG, "getPropError");
        }

        if (!TextUtils.isEmpty(returnVlaue)) {
            return returnVlaue;
        }

        return defaultVlaue;
    }

    /**
     * Whether debug switch is on or not. debugOnFlag
     *
     * @return false if the switch is not opened
     */
    public static boolean isDebugOn() {
        // Only the exact value "1" turns debug on; an absent property or a failed read gives
        // DEBUG_OFF.
        String debugOnFlag = getProp(PROPERTY_DEBUG_ON, DEBUG_OFF);
        HiAILog.i(TAG, "debugOnFlag is:" + debugOnFlag);
        return DEBUG_ON.equals(debugOnFlag);
    }

    /**
     * Check if the device is beta device. logUserType
     *
     * @return boolean true the device is beta device
     */
    public static boolean isBetaType() {
        // An unset property falls back to CHINA_RELEASE, so such devices count as non-beta.
        String logUserType = getProp(PROPERTY_LOG_USER_TYPE, CHINA_RELEASE);
        HiAILog.i(TAG, "logUserType is:" + logUserType);

        return (CHINA_BETA.equals(logUserType) || OVERSEA_BETA.equals(logUserType));
    }

    /**
     * whether device country code is China
     *
     * @return code is equal China true for China
     */
    public static boolean isChinaArea() {
        return CHINA_CODE.equals(getPropertyCountryCode());
    }

    /**
     * get device country Code
     *
     * @return country code
     */
    public static String getPropertyCountryCode() {
        return getProp(PROPERTY_COUNTRY_CODE, "");
    }

}

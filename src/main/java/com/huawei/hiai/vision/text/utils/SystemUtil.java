package com.huawei.hiai.vision.text.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * system info util, such as getting device and system info
 *
 */
public class SystemUtil {
    /**
     * API level 26, from which Build.getSerial is used in place of the Build.SERIAL field.
     */
    private static final int BUILD_VERSION_CODES = 26;
    private static final String GET_UDID_METHOD = "getUDID";
    private static final String BUILDEX = "com.huawei.android.os.BuildEx";
    private static final String TAG = SystemUtil.class.getSimpleName();

    private SystemUtil() {
    }

    /**
     * get system language
     *
     * @return system language
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * get system language list
     *
     * @return system language list
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * get android version
     *
     * @return android version
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * get device model
     *
     * @return device model
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * get device's brand
     *
     * @return brand name
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * obtain device time zone
     *
     * @return time zone
     */
    public static String getTimeZone() {
        // Short display name for standard time; daylight saving is ignored.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * get current time
     *
     * @return current time
     */
    public static String getTime() {
        // Uses a 24-hour clock in the default time zone. The English locale keeps the digits ASCII
        // whatever the default locale is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return formatter.format(new Date());
    }

    /**
     * get device ID
     *
     * @return device ID
     */
    public static String getDeviceId() {
        String deviceId;
        // UDID is only available through BuildEx, fall back to the serial number
        deviceId = getUdId();
        // A null or empty UDID falls back to the serial number, which may itself be null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSerialNumber();
        }
        return deviceId;
    }

    /**
     * get uid from system
     *
     * @return udid
     */
    public static String getUdId() {
        String udId = null;
        try {
            // BuildEx is loaded by name, so devices without it only log and return null.
            Class cls = Class.forName(BUILDEX);
            // The method is invoked as a static method. Any result that is not a String leaves
            // null.
            Object result = cls.getDeclaredMethod(GET_UDID_METHOD).invoke(cls);
            if (result instanceof String) {
                udId = (String) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                SecurityException exception) {
            ArTranslateLog.error(TAG, "get uid failed.");
        }
        return udId;
    }

    /**
     * get device serial id
     *
     * @return serial id
     */
    public static String getSerialNumber() {
        String serialNumber;
        try {
            // Build.getSerial can throw SecurityException without the phone-state permission, and
            // that gives null.
            if (Build.VERSION.SDK_INT < BUILD_VERSION_CODES) {
                serialNumber = Build.SERIAL;
            } else {
                serialNumber = Build.getSerial();
            }
        } catch (SecurityException exception) {
            ArTranslateLog.error(TAG, "getSerialNumber failed. ");
            serialNumber = null;
        }
        return serialNumber;
    }
}

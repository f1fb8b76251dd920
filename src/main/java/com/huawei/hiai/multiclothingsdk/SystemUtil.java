/*
 * Gathers device and locale facts for requests: a device id, the time zone name, the local time
 * and the language code. getDeviceId first tries a vendor build class through reflection and falls
 * back to the Android serial number. Failures are logged and yield null rather than an exception,
 * so callers must handle a null id. No state is kept; each call reads the system afresh.
 */
package com.huawei.hiai.multiclothingsdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hiai.cloudpdk.utils.PdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The system util.
 */
public class SystemUtil {
    private static final String TAG = SystemUtil.class.getSimpleName();

    private SystemUtil() {
        // no instance
    }

    /**
     * Get the device id of current device.
     *
     * @return device id
     */
    public static String getDeviceId() {
        String deviceId;
        deviceId = getUdid();
        // TextUtils.isEmpty covers both null and "", so either one triggers the serial fallback,
        // whose result may itself be null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSerialNumber();
        }
        return deviceId;
    }

    /**
     * Get the string representing the current time zone.
     *
     * @return timeZone
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // false means the name is not adjusted for daylight time; SHORT gives an abbreviation or
        // GMT-offset form rather than the long zone name.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }


    /**
     * Get the system time.
     *
     * @return system time
     * */
    public static String getTime() {
        // A new formatter is built on each call; it uses the 24-hour clock and the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Get the system language.
     *
     * @return language
     * */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint("PrivateApi")
    private static String getUdid() {
        String udid = null;
        try {
            // Reflection lets this run where the class is absent; ClassNotFoundException then
            // lands in the catch and null is returned.
            Class hwBuildExClass = Class.forName(BUILDEX);
            Method getUdid = hwBuildExClass.getDeclaredMethod(GET_UDID_METHOD);
            Object result = getUdid.invoke(hwBuildExClass);
            if (result instanceof String) {
                udid = (String) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException
                | SecurityException exception) {
            PdkLog.e(TAG, "get uid failed.");
        }

        return udid;
    }

    private static String getSerialNumber() {
        String serial = null;
        try {
            // Below API 26 the static SERIAL field is read; from API 26 getSerial() is called,
            // which throws SecurityException without the phone-state permission.
            serial = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? android.os.Build.SERIAL : android.os.Build.getSerial();
        } catch (SecurityException exception) {
            PdkLog.e(TAG, "getSerialNumber failed.");
        }
        return serial;
    }

    private static final String BUILDEX = "com.huawei.android.os.BuildEx";
    private static final String GET_UDID_METHOD = "getUDID";
}

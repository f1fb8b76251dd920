/*
 * Collects device and locale facts for requests: a device identifier, the default language, the
 * local time and the time zone name. getDeviceId first asks a vendor build class for a UDID
 * through reflection and, when that gives nothing, falls back to the hardware serial; both paths
 * turn failures into null instead of throwing. The language, time and zone helpers read the JVM
 * defaults on every call, so they follow changes made at runtime.
 */
package com.huawei.hiai.objectdetectsdk;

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
 * 获取系统信息
 */
public class SystemUtil {
    private static final String TAG = "SystemUtil";

    private static final String BUILDEX = "com.huawei.android.os.BuildEx";
    private static final String GET_UDID_METHOD = "getUDID";

    private SystemUtil() {
    }

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    public static String getDeviceId() {
        PdkLog.d(TAG, "objectsdk getDeviceId");
        String deviceId = getUdid();
        // TextUtils.isEmpty covers both null (any reflection failure or a non-String result) and
        // an empty string, so either case triggers the serial fallback; the returned id can still
        // be null if the serial is also denied.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSerialNumber();
        }
        return deviceId;
    }

    /**
     * getSerialNumber
     *
     * @return serial number, or null if not permitted
     */
    private static String getSerialNumber() {
        PdkLog.d(TAG, "objectsdk getSerialNumber");
        String serial = null;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Before Android O the serial is read from a static field; from O on Build.getSerial
            // is used, which throws SecurityException when the app lacks the required permission,
            // caught below so the method returns null.
            if (sdkInt < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;
            } else {
                serial = Build.getSerial();
            }
        } catch (SecurityException e) {
            PdkLog.e(TAG, "objectsdk getSerialNumber failed.");
        }
        return serial;
    }

    /**
     * getSystemLanguage
     *
     * @return systemLanguage
     */
    public static String getSystemLanguage() {
        PdkLog.d(TAG, "objectsdk getSystemLanguage");
        return Locale.getDefault().getLanguage();
    }

    /**
     * getTime
     *
     * @return System Time
     */
    public static String getTime() {
        PdkLog.d(TAG, "objectsdk getTime");
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale is.
        SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * getTimeZone
     *
     * @return System TimeZone
     */
    public static String getTimeZone() {
        PdkLog.d(TAG, "objectsdk getTimeZone");
        TimeZone timeZone = TimeZone.getDefault();
        // false asks for the standard-time name even while daylight saving is in effect, and SHORT
        // gives the abbreviated form instead of the full zone name.
        return timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    private static String getUdid() {
        String deviceId;
        try {
            PdkLog.d(TAG, "objectsdk getUdid");
            Class<?> classType = Class.forName(BUILDEX);
            Method method = classType.getDeclaredMethod(GET_UDID_METHOD);
            // getUDID is called as a static method, so the receiver argument is ignored; any
            // result that is not a String is treated as no id.
            Object result = method.invoke(classType);
            if (result instanceof String) {
                deviceId = (String) result;
            } else {
                deviceId = null;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | SecurityException e) {
            PdkLog.e(TAG, "objectsdk get uid failed.");
            deviceId = null;
        }
        return deviceId;
    }
}

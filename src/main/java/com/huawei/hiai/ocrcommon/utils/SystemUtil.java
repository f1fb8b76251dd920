package com.huawei.hiai.ocrcommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tool class for obtaining system information.
 *
 */
public class SystemUtil {
    private static final String TAG = "SystemUtil";

    private static final String BUILDEX = "com.huawei.android.os.BuildEx";

    private static final String GET_UDID_METHOD = "getUDID";

    /**
     * API level 26 is where Build.getSerial() first exists. Below it, only the Build.SERIAL field
     * can be read.
     */
    private static final int BUILD_VERSION_CODES = 26;
    /**
     * Empty string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * This class holds static helpers only and is never instantiated.
     */
    private SystemUtil() {
    }

    /**
     * Obtains the version name of an application.
     *
     * @param context Context
     * @return Version name. The default value is an empty string.
     */
    public static String getAppVersionName(Context context) {
        // The context must be non-null here, unlike in getPackageName. Flag 0 requests no extra
        // package data. A missing package is logged and ends in an empty string.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, e.getMessage());
        }

        String versionName = EMPTY_STRING;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        // versionName can be null when the manifest sets none, so it is normalised to the empty
        // string.
        if (TextUtils.isEmpty(versionName)) {
            return EMPTY_STRING;
        }
        return versionName;
    }

    /**
     * Obtains the country code.
     *
     * @return Country code. The default value is an empty string.
     */
    public static String getCountryCode() {
        Locale locale;
        // From API 24 the first entry of the user's locale list is used. The null check below
        // covers the case where no locale comes back.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        if (locale != null) {
            return locale.getCountry();
        }
        return EMPTY_STRING;
    }

    /**
     * Obtains the currency code of the current locale.
     *
     * @return Currency code. The default value is an empty string.
     */
    public static String getCurrency() {
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        java.util.Currency currency = null;
        if (locale != null) {
            try {
                // Currency.getInstance throws when the locale's country is not a supported ISO
                // 3166 code, such as an empty country. It can also return null for a region that
                // has no currency, which the check below handles.
                currency = Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                ArTranslateLog.error(TAG, e.getMessage());
            }
        }

        if (currency == null || currency.getCurrencyCode() == null) {
            return EMPTY_STRING;
        }
        return currency.getCurrencyCode();
    }

    /**
     * Obtains the current time of the system in string.
     *
     * @return Current time.The time value is to accurate to millisecond.
     */
    public static String getCurrentTime() {
        // This is epoch milliseconds as a decimal string, not a formatted date.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Obtains the manufacturer of a device.
     *
     * @return Manufacturer of the device.
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Cached device ID.
     */
    private static String deviceId = EMPTY_STRING;

    /**
     * Obtains the device ID.
     *
     * @return The UDID if available; otherwise, the serial number of the device.
     */
    public static String getDeviceId() {
        // The UDID is tried first and the serial number second. If both come back null or empty,
        // nothing is kept, so the next call tries again. The result may still be null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUdId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSerialNumber();
        }
        return deviceId;
    }

    /**
     * Obtains the current operating language environment of a user.
     *
     * @return Current language.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Obtains application package name
     *
     * @param context Context
     * @return Package name. Returns an empty string if the context is null.
     */
    public static String getPackageName(Context context) {
        String packageName = EMPTY_STRING;
        // A null context is tolerated here and yields the empty string.
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    /**
     * Obtains the ROM version.
     *
     * @return The BuildEx display value if available; otherwise, the Android build display.
     */
    public static String getRomVersion() {
        String buildDisplay = getbuildExValue();

        // The method falls back to Build.DISPLAY when getbuildExValue() gives an empty string
        // (BuildEx unavailable) or "unknown".
        if (TextUtils.isEmpty(getbuildExValue()) || "unknown".equals(buildDisplay)) {
            ArTranslateLog.info(TAG, "getRomVersion by old interface");
            buildDisplay = android.os.Build.DISPLAY;
        }
        return buildDisplay;
    }

    /**
     * Obtains the serial number of a device.
     *
     * @return Serial number of the device.
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            // From API 26, Build.getSerial() needs a phone-state permission. Without it a
            // SecurityException is logged and null is returned.
            if (Build.VERSION.SDK_INT < BUILD_VERSION_CODES) {
                serial = android.os.Build.SERIAL;
            } else {
                serial = Build.getSerial();
            }
        } catch (SecurityException e) {
            ArTranslateLog.error(TAG, "getSerialNumber failed. ");
        }

        return serial;
    }

    /**
     * Obtains the current system language.
     *
     * @return Current system language.
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Get a list of supported system languages.
     *
     * @return A list of supported system languages.
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * Obtains the model of the device.
     *
     * @return Device model.
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Obtains the current Android system version.
     *
     * @return Current Android system version. For example, 4.4.2 is for Android 4.4.2.
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Obtains the current time of the system in standard format.
     *
     * @return Current time. The format is "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        SimpleDateFormat formatter;
        // Locale.ENGLISH keeps ASCII digits whatever the default locale is. HH is a 24-hour clock.
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * Obtains the time zone of a device.
     *
     * @return Time zone of the device.
     */
    public static String getTimeZone() {
        // Passing false gives the standard-time name even during daylight saving, in short form
        // such as "GMT+08:00".
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Obtains the UDID of the device.
     *
     * @return UDID of the device, or null if it cannot be obtained.
     */
    public static String getUdId() {
        String udId = null;

        try {
            Class<?> buildExClass = Class.forName(BUILDEX);
            // The class is looked up by name, so on devices without it the failure is logged and
            // null is returned. A non-String result also leaves udId null.
            Object ret = buildExClass.getDeclaredMethod(GET_UDID_METHOD).invoke(buildExClass);
            if (ret instanceof String) {
                udId = (String) ret;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException e) {
            ArTranslateLog.error(TAG, "get uid failed.");
        }
        return udId;
    }

    private static String getbuildExValue() {
        try {
            Class<?> buildClz = Class.forName("com.huawei.system.BuildEx");
            Field field = buildClz.getDeclaredField("DISPLAY");
            // The static DISPLAY field is read with a null receiver. Any reflection failure ends
            // in the empty string, which makes getRomVersion fall back.
            field.setAccessible(true);
            return String.valueOf(field.get(null));
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            ArTranslateLog.error(TAG, "getBuildExValue exception: " + e.getMessage());
        } catch (Exception e) {
            ArTranslateLog.error(TAG, "getBuildExValue exception: " + e.getMessage());
        }
        return EMPTY_STRING;
    }

    /**
     * Obtains the EMUI version.
     *
     * @return EMUI version.
     */
    public static String getEmuiVersion() {
        // This is a fixed value and is not read from the device.
        return "11.0";
    }

    /**
     * Fetch operating system type
     *
     * @return android
     */
    public static String getOsType() {
        return "android";
    }
}

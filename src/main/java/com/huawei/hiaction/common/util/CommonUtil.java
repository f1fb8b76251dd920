/*
 * Static helpers used across the app: building settings key strings, finding or creating a
 * hiaction folder on external storage, formatting string resources, reading system properties and
 * device identity, and reading or writing flags stored through HiActionSettings. The methods keep
 * no state of their own. Each flag getter and setter pair shares one property key, so a value
 * written by setUploadChannelId or setUpdateDeviceInfo is what the matching getter later parses.
 * The reflection-based lookups catch their failures, log them and return a fallback value instead
 * of throwing.
 */
package com.huawei.hiaction.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.huawei.hitouch.common.util.SystemPropertiesUtil;
import com.huawei.ixbeto.common.util.EnvironmentUtil;
import com.huawei.ixbeto.common.util.LogUtil;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonUtil {
    private static final String HIACTIONSDCARDDIR = "hiaction";
    /**
     * System property key read by isLitePhone; only a value that parses as true marks the device
     * as lite.
     */
    private static final String PROPKEY_LITE_PHONE = "ro.build.hw_emui_lite.enable";
    private static final String TAG = CommonUtil.class.getSimpleName();

    /**
     * Joins the parts into one key, so subId 2 gives "comm_enable_2"; negative ids keep their
     * sign, so -1 gives "comm_enable_-1".
     */
    public static String getCommonEnableKey(int subId) {
        StringBuilder str = new StringBuilder("comm");
        str.append("_enable").append("_").append(subId);
        return str.toString();
    }

    /**
     * Puts the decimal number before a fixed suffix, so 7 gives "7_cloudBackup".
     */
    public static String getEnableCloudKey(int enableKey) {
        StringBuilder key = new StringBuilder("" + enableKey);
        key.append("_cloudBackup");
        return key.toString();
    }

    /**
     * Returns the canonical external-storage path plus the hiaction folder, creating the folder
     * when it is absent, so "/storage/emulated/0" becomes "/storage/emulated/0/hiaction". It
     * returns null when storage gives no directory, when canonicalising throws, or when mkdir
     * fails.
     */
    @Nullable
    public static String getHiActionSDCardPath() {
        boolean isMkOK = false;
        String sdCardPath = null;
        String hiActionPath = null;
        File sdFile = Environment.getExternalStorageDirectory();
        LogUtil.d(TAG, "getHiActionSDCardPath sdFile:" + sdFile);
        if (sdFile != null) {
            try {
                // getCanonicalPath resolves symlinks and relative segments; an IOException leaves
                // sdCardPath null, and the next check turns that into a null result.
                sdCardPath = sdFile.getCanonicalPath();
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        if (sdCardPath != null && !TextUtils.isEmpty(sdCardPath)) {
            StringBuilder sb = new StringBuilder(sdCardPath);
            sb.append(File.separator).append(HIACTIONSDCARDDIR);
            hiActionPath = sb.toString();
            File file = new File(hiActionPath);
            if (!file.exists()) {
                isMkOK = file.mkdir();
                if (!isMkOK) {
                    hiActionPath = null;
                    LogUtil.e(TAG, "make SD card hi action dir failed!");
                }
            } else {
                LogUtil.d(TAG, "SD card hi action dir: " + hiActionPath);
            }
        } else {
            LogUtil.e(TAG, "getExternalStorageDirectory failed!");
        }
        return hiActionPath;
    }

    /**
     * Loads a string resource and runs it through String.format only when arguments are given;
     * with no arguments the raw text comes back even if it holds format specifiers. A null context
     * or an unknown resource id gives null.
     */
    public static String getFormatString(Context context,
            @StringRes int resId,
            Object... args) {
        String resStr = null;
        if (context == null) {
            LogUtil.e(TAG, "context is null");
            return resStr;
        }
        try {
            resStr = context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "String res NotFoundException: " + e.getMessage());
            return resStr;
        }
        if (args != null && args.length > 0) {
            resStr = String.format(resStr, args);
        }
        return resStr;
    }

    public static String getSysProperty(String key, String defVal) {
        try {
            // The class is looked up by name at runtime, so where it does not exist the
            // ClassNotFoundException branch logs and the caller's default is returned.
            Class<?> sysProperties = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method get = sysProperties.getMethod("get", String.class, String.class);
            // Passes the default through to the looked-up get method, so the result is either the
            // property value or defVal; defVal is replaced only when invoke succeeds.
            defVal = (String) get.invoke(sysProperties, key, defVal);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "getSysProperty NoSuchMethodException: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getSysProperty ClassNotFoundException: " + e.getMessage());
        } catch (SecurityException e) {
            LogUtil.e(TAG, "getSysProperty SecurityException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getSysProperty IllegalAccessException: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "getSysProperty IllegalArgumentException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "getSysProperty InvocationTargetException: " + e.getMessage());
        }
        return defVal;
    }

    /**
     * Before API 26 this reads the static Build.SERIAL field. From API 26 on it calls
     * Build.getSerial, which throws SecurityException when the app lacks the required permission,
     * and that case gives null.
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        String serial = null;
        int verSdkInt = VERSION.SDK_INT;
        LogUtil.w(TAG, "Build.VERSION.SDK_INT: " + verSdkInt);
        if (verSdkInt < VERSION_CODES.O) {
            serial = Build.SERIAL;
        } else {
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                LogUtil.d(TAG, "getSerialNumber Exception:" + e);
            }
        }
        LogUtil.d(TAG, " serialNumber: " + serial);
        return serial;
    }

    /**
     * Calls UserHandle.getCallingUserId through reflection; when the method cannot be found or
     * invoked the result is -1, so callers should read -1 as unknown.
     */
    public static int getCurrentUserId() {
        int currentUserId = -1;
        try {
            Class<UserHandle> userHandle = UserHandle.class;
            Method rMethod = userHandle.getDeclaredMethod("getCallingUserId", new Class[0]);
            currentUserId = (Integer) rMethod.invoke(null, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(TAG, " getCurrentUId Exception :" + e.toString());
        }
        return currentUserId;
    }

    /**
     * True if either agreement reads "true", ignoring case; a null context gives false. The
     * ixbeto value is read from global settings first and falls back to this app's own settings
     * only when it is empty or absent.
     */
    public static boolean getUserAgreeMent(Context context) {
        boolean agreementOrNot = false;
        if (null != context) {
            String agreeHiBoard = (String) (HiActionSettings.getProperty(context,
                    "hiboard_user_agreement", Boolean.toString(false)));
            String agreeIxbeTo = Settings.Global.getString(context.getContentResolver(),
                    "ixbeto_user_agreement");
            if (TextUtils.isEmpty(agreeIxbeTo)) {
                agreeIxbeTo = (String) (HiActionSettings.getProperty(context,
                        "ixbeto_user_agreement", Boolean.toString(false)));
            }
            LogUtil.d(TAG, "agreeHiBoard: " + agreeHiBoard + " |  agreeIxbeTo: " + agreeIxbeTo);
            agreementOrNot = (Boolean.valueOf(agreeHiBoard) || Boolean.valueOf(agreeIxbeTo));

        }
        return agreementOrNot;
    }

    /**
     * Reads the stored value with a default of false and converts it with toString, so a stored
     * Boolean true and a stored string "true" both parse to true. setUploadChannelId writes the
     * same key.
     */
    public static boolean isUploadChanelId() {
        return Boolean.parseBoolean(HiActionSettings.getProperty(EnvironmentUtil.getAppContext(),
                "property_upload_channelId", false).toString());
    }

    public static void setUploadChannelId(boolean value) {
        HiActionSettings.setProperty(EnvironmentUtil.getAppContext(),
                "property_upload_channelId", value);
    }

    /**
     * Follows the same pattern as isUploadChanelId, on the key that setUpdateDeviceInfo writes.
     */
    public static boolean isUpdateDeviceInfo() {

        return Boolean.parseBoolean(HiActionSettings.getProperty(EnvironmentUtil.getAppContext(),
                "property_update_deviceinfo",
                false).toString());
    }

    public static void setUpdateDeviceInfo(boolean value) {
        HiActionSettings.setProperty(EnvironmentUtil.getAppContext(),
                "property_update_deviceinfo", value);
    }

    /**
     * Boolean.parseBoolean treats any value other than "true" (in any case) as false, including
     * the "false" default used when the property is unset.
     */
    public static boolean isLitePhone() {
        return Boolean.parseBoolean(SystemPropertiesUtil.getProp(PROPKEY_LITE_PHONE, "false"));
    }
}

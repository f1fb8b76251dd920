/*
 * Static Android helpers that find the app's cache directory, another app's display label, a
 * context for an installed package, version code and name, install state and screen height. Each
 * public method checks its inputs first. When the context, package name, PackageManager or package
 * lookup is missing, it logs and returns a neutral value (an empty string, 0, false or null)
 * instead of throwing. Callers must read those values as "unknown". getClientAppName relies on
 * getPackageContext, and the one-argument version getters pass the caller's own package name to
 * the two-argument ones.
 */
package com.huawei.hiai.ocrcommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

import java.io.File;
import java.util.List;

/**
 * app common method
 *
 */
public class AppUtil {
    private static final String TAG = AppUtil.class.getSimpleName();

    // 系统应用程序的UID字符串
    private static final String SYSTEM_APPLICATION = "android.uid.system";
    private static final String UNKNOW = "unknow";
    // SharedUID字符串
    private static final String SHARED_UID_STRING = ":";
    /**
     * The string getters return this whenever a lookup cannot finish, so callers cannot tell an
     * error from a value that is really empty.
     */
    private static final String INVALID_STRING = "";
    /**
     * getScreenHeight and getVersionCode return this on failure, so a result of 0 means no value
     * was found.
     */
    private static final int INVALID = 0;

    // 禁止实例化
    private AppUtil() {
    }

    /**
     * getAppCachePath
     *
     * @param context context
     * @return cache path
     */
    public static String getAppCachePath(Context context) {
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null.");
            return INVALID_STRING;
        }
        File file;
        // External cache is used when shared storage is mounted or is built in (not removable).
        // Only a removable card that is not mounted sends the call to the internal cache
        // directory.
        boolean isCacheFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        ArTranslateLog.debug(TAG, "get cache is ExternalCacheDir: " + isCacheFile);
        if (isCacheFile) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        // getExternalCacheDir can return null even after the state check passed. A null here gives
        // an empty path instead of an exception.
        if (file == null) {
            ArTranslateLog.error(TAG, "file is null.");
            return INVALID_STRING;
        }
        ArTranslateLog.debug(TAG, "getCacheDir: " + file.getPath());
        return file.getPath();
    }

    /**
     * 获取客户端应用名称
     *
     * @param context     context
     * @param packageName 应用包名
     * @return 应用名
     */
    public static String getClientAppName(Context context, final String packageName) {
        if (context == null) {
            ArTranslateLog.error(TAG, "getClientAppName context is null");
            return INVALID_STRING;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "getClientAppName packageName is empty");
            return INVALID_STRING;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            ArTranslateLog.error(TAG, "packageManager is null");
            return INVALID_STRING;
        }
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                ArTranslateLog.error(TAG, "applicationInfo is null");
                return INVALID_STRING;
            }
            // The target package's own context is needed because labelRes is a resource id inside
            // that package, not in the caller's resources. If this context cannot be created, the
            // method returns an empty string, even on the labelRes == 0 path that would not use
            // it.
            Context packageContext = getPackageContext(context, packageName);
            if (packageContext == null) {
                ArTranslateLog.error(TAG, "packageContext is null");
                return INVALID_STRING;
            }
            // A zero labelRes means there is no label resource, so the PackageManager works out
            // the label itself. Otherwise the id is resolved through packageContext.
            if (applicationInfo.labelRes == 0) {
                return String.valueOf(pm.getApplicationLabel(applicationInfo));
            }
            return packageContext.getString(applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, "getApplicationInfo packageName: " + packageName);
            return INVALID_STRING;
        }
    }

    /**
     * 获取包名的上下文
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用程序包上下文
     */
    public static Context getPackageContext(Context context, final String packageName) {
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return null;
        }
        try {
            // CONTEXT_IGNORE_SECURITY asks the platform to create the context without its security
            // restrictions on the requested package. A package that is not installed gives null.
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, "createPackageContext packageName: " + packageName);
            return null;
        }
    }

    // 根据Pid 获取包名
    // 如果有多个包名时,优先取第三方包名
    private static String getPkgNameByPid(String pkgName, List<ActivityManager.RunningAppProcessInfo> infos, int pid) {
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : infos) {
            if (appProcessInfo.pid != pid) {
                continue;
            }
            String[] pkgNameList = appProcessInfo.pkgList;
            // 如果该一PID对应有多个包名优先返回三方包名
            if (pkgNameList != null && pkgNameList.length > 0) {
                for (String curPkgName : pkgNameList) {
                    // 过滤掉系统UID和SharedUID的包名
                    if (!curPkgName.contains(SYSTEM_APPLICATION) && !curPkgName.contains(SHARED_UID_STRING)) {
                        pkgName = curPkgName;
                        break;
                    }
                }
            }
            // Only the first process with a matching pid is checked, even if none of its packages
            // qualified.
            break;
        }
        return pkgName;
    }

    /**
     * 获取屏幕高度
     *
     * @param activity 当前活动
     * @return 当前屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        int height = INVALID;
        if (activity != null) {
            DisplayMetrics metric = new DisplayMetrics();
            // Reads the default display's metrics into a new DisplayMetrics and keeps only
            // heightPixels. A null activity gives 0.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            height = metric.heightPixels;
        }
        return height;
    }

    /**
     * get current verCode
     *
     * @param context context
     * @return int
     */
    public static int getVersionCode(Context context) {
        int result = INVALID;
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return result;
        }
        // Passes the caller's own package name, so the result is this app's version code, or 0.
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * get current verName
     *
     * @param context context
     * @return String
     */
    public static String getVersionName(Context context) {
        String result = "";
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return result;
        }
        return getVersionName(context, context.getPackageName());
    }

    /**
     * judge package is install
     *
     * @param context     context
     * @param packageName packageName
     * @return ture or false
     */
    public static boolean isAppExists(Context context, String packageName) {
        // A null or empty package name counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            ArTranslateLog.error(TAG, "get PackageManager failed");
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so true here does not prove the app can be launched.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, "app is not installed PackageManager.NameNotFoundException: " + packageName);
            return false;
        }
    }

    /**
     * get verCode
     *
     * @param context     context
     * @param packageName packageName
     * @return int
     */
    public static int getVersionCode(Context context, String packageName) {
        int result = INVALID;
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return result;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return result;
        }
        PackageManager pm;
        PackageInfo packageInfo;
        try {
            pm = context.getPackageManager();
            if (pm == null) {
                ArTranslateLog.error(TAG, "get PackageManager failed");
                return result;
            }
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                ArTranslateLog.error(TAG, "packageInfo is null");
                return result;
            }
            // Reads the int versionCode field. Every failure path returns 0, so a real version
            // code of 0 looks the same as an error.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, "getVersionCode getPackageInfo failed packageName: " + packageName);
            return result;
        }
    }

    /**
     * get verName
     *
     * @param context     context
     * @param packageName packageName
     * @return string
     */
    public static String getVersionName(Context context, String packageName) {
        String result = "";
        if (context == null) {
            ArTranslateLog.error(TAG, "context is null");
            return result;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return result;
        }
        PackageManager pm;
        PackageInfo packageInfo;
        try {
            pm = context.getPackageManager();
            if (pm == null) {
                ArTranslateLog.error(TAG, "get PackageManager failed");
                return result;
            }
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                ArTranslateLog.error(TAG, "packageInfo is null");
                return "";
            }
            // versionName is returned exactly as stored and can be null if the package declares
            // none. Only the failure paths give an empty string.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ArTranslateLog.error(TAG, "getPackageInfo failed packageName: " + packageName);
            return result;
        }
    }
}

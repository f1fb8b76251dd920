/*
 * Static helpers that read package data through PackageManager: version name and code, whether a
 * package is installed, a context for another package, its display label, the screen height and a
 * package name for a process id. On bad input or a failed lookup the methods return a fallback
 * (empty string, 0, false or null) instead of throwing, and most log the reason through
 * ArTranslateLog. getClientAppName builds on getPackageContext to read a label from the target
 * package's own resources.
 */
package com.huawei.hiai.vision.text.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Get apk information tool class
 *
 */
public class AppUtil {
    private static final String TAG = AppUtil.class.getSimpleName();
    /**
     * Serves three roles: the flags argument 0 for package lookups, the failure value for int
     * results and the "no label resource" value for labelRes.
     */
    private static final int INVALID = 0;
    private static final String UNKNOW = "unknow";
    /**
     * Together with SHARED_UID_STRING, getPkgNameByPid uses it to skip package names containing
     * these strings.
     */
    private static final String SYSTEM_APPLICATION = "android.uid.system";
    /**
     * Fallback for string results, so callers cannot tell a failed lookup from an empty value.
     */
    private static final String INVALID_STRING = "";
    private static final String SHARED_UID_STRING = ":";

    /**
     * Private so the class is used only through its static methods.
     */
    private AppUtil() {
    }

    /**
     * get current app versionName
     *
     * @param ctx context
     *
     * @return version name
     */
    public static String getVersionName(Context ctx) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "context is null");
            return INVALID_STRING;
        }
        // Looks up the caller's own package through the two-argument overload.
        return getVersionName(ctx, ctx.getPackageName());
    }

    /**
     * get apk versionName with package name
     *
     * @param ctx context
     * @param packageName package name
     *
     * @return version name
     */
    public static String getVersionName(Context ctx, String packageName) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "context is null");
            return INVALID_STRING;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return INVALID_STRING;
        }

        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager == null) {
                ArTranslateLog.error(TAG, "get PackageManager failed");
                return INVALID_STRING;
            }
            // Flags 0 ask for the basic package info only, which is enough for the version fields.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, INVALID);
            if (packageInfo == null) {
                ArTranslateLog.error(TAG, "packageInfo is null");
                return INVALID_STRING;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            // Thrown when the package is not installed; mapped to the empty-string fallback.
            ArTranslateLog.error(TAG, "getPackageInfo failed packageName: " + packageName);
            return INVALID_STRING;
        }
    }

    /**
     * get current app versionCode
     *
     * @param ctx context
     *
     * @return version code
     */
    public static int getVersionCode(Context ctx) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "context is null");
            return INVALID;
        }
        // Same delegation as getVersionName, with 0 as the fallback.
        return getVersionCode(ctx, ctx.getPackageName());
    }

    /**
     * get app versionCode with package name
     *
     * @param ctx context
     * @param packageName package name
     *
     * @return version code
     */
    public static int getVersionCode(Context ctx, String packageName) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "context is null");
            return INVALID;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return INVALID;
        }

        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager == null) {
                ArTranslateLog.error(TAG, "get PackageManager failed");
                return INVALID;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, INVALID);
            if (packageInfo == null) {
                ArTranslateLog.error(TAG, "packageInfo is null");
                return INVALID;
            }
            // Uses the int versionCode field; every failure path returns 0.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            ArTranslateLog.error(TAG, "getVersionCode getPackageInfo failed packageName: " + packageName);
            return INVALID;
        }
    }

    /**
     * get screen height
     *
     * @param activity activity
     *
     * @return screen height in pixels
     */
    public static int getScreenHeight(Activity activity) {
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Fills the metrics of the activity's default display; a null activity yields 0
            // without logging.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
        return INVALID;
    }

    /**
     * used for check whether the apk is installed
     *
     * @param packageName package name
     * @param ctx context
     *
     * @return true if install the apk, otherwise false
     */
    public static boolean isAppExists(Context ctx, String packageName) {
        // Unlike the other helpers, ctx must be non-null, because it is dereferenced without a
        // check.
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return false;
        }

        // get package manager
        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager == null) {
            ArTranslateLog.error(TAG, "get PackageManager failed");
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data, so these also count as existing.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            ArTranslateLog.error(TAG, "app is not installed PackageManager.NameNotFoundException: " + packageName);
        }
        return false;
    }

    /**
     * get package context
     *
     * @param ctx context
     * @param packageName package name
     *
     * @return package context like packageContext
     */
    public static Context getPackageContext(Context ctx, String packageName) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "context is null");
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return null;
        }

        try {
            // Returns null when the package is not found or either argument is missing.
            return ctx.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException exception) {
            ArTranslateLog.error(TAG, "createPackageContext packageName: " + packageName);
        }
        return null;
    }

    /**
     * obtain the app name of the client
     *
     * @param ctx context
     * @param packageName package name
     *
     * @return app name
     */
    public static String getClientAppName(Context ctx, String packageName) {
        if (ctx == null) {
            ArTranslateLog.error(TAG, "getClientAppName context is null");
            return INVALID_STRING;
        }
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "getClientAppName packageName is empty");
            return INVALID_STRING;
        }

        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager == null) {
            ArTranslateLog.error(TAG, "packageManager is null");
            return INVALID_STRING;
        }
        try {
            // Application info is fetched first, so an unknown package fails here with
            // NameNotFoundException before a package context is made.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, INVALID);
            if (applicationInfo == null) {
                ArTranslateLog.error(TAG, "applicationInfo is null");
                return INVALID_STRING;
            }
            Context packageContext = getPackageContext(ctx, packageName);
            if (packageContext == null) {
                ArTranslateLog.error(TAG, "packageContext is null");
                return INVALID_STRING;
            }
            // labelRes 0 means there is no label resource, so the label comes from
            // getApplicationLabel; otherwise the resource id is resolved through the target
            // package's context, since it belongs to that package's resources.
            if (applicationInfo.labelRes == INVALID) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
            return packageContext.getString(applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException exception) {
            ArTranslateLog.error(TAG, "getApplicationInfo packageName: " + packageName);
        }
        return INVALID_STRING;
    }

    /**
     * Returns the first package name of the first process with this pid that contains neither the
     * system uid string nor ':', else packName unchanged; e.g. a pkgList of "x:1" then "pkg.one"
     * yields "pkg.one".
     */
    private static String getPkgNameByPid(String packName, List<ActivityManager.RunningAppProcessInfo> appProcessInfos,
            int pid) {
        for (ActivityManager.RunningAppProcessInfo process : appProcessInfos) {
            if (process.pid == pid) {
                String[] pkgNameList = process.pkgList;
                if (pkgNameList == null || pkgNameList.length <= 0) {
                    // A matching process with no packages ends the whole search and returns the
                    // default.
                    break;
                }
                for (String name : pkgNameList) {
                    if (!name.contains(SYSTEM_APPLICATION) && !name.contains(SHARED_UID_STRING)) {
                        packName = name;
                        break;
                    }
                }
                // Only the first process with the pid is examined, whether or not a name
                // qualified.
                break;
            }
        }
        return packName;
    }
}

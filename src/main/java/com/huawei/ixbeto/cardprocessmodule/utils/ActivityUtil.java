/*
 * Static helpers that launch other apps' screens and services and check installed packages and
 * their versions; no mutable state is shared between calls. The version check runs
 * isInvalidUpdateParam first, then reads the installed versionName, checks that it has the same
 * numeric dotted shape, and compares the two versions part by part in isVersionHigher.
 * jumpToHiBoard tries the save-for-later activity only when that activity's meta-data marks it
 * exported, and falls back to a home-category intent. Activity launches go through
 * startActivitySafely or SystemServiceUtil. startTranslationActivity passes a
 * FinishActivityResultReceiver so that the launched screen can later finish the caller.
 */
package com.huawei.ixbeto.cardprocessmodule.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.AppStateManager;
import com.huawei.hag.abilitykit.proguard.ExpressVendor;
import com.huawei.hag.abilitykit.proguard.ExpressVendorMatcher;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class ActivityUtil {

    /**
     * Extra key under which openAppDetail passes the target package name to the app-store detail
     * screen.
     */
    private static final String DETAIL_PACKAGENAME = "APP_PACKAGENAME";

    /**
     * Used with the package constant below to address the app-store detail screen; setting the
     * package keeps the intent from resolving to any other app.
     */
    private static final String DETAIL_AMS_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    private static final String DETAIL_AMS_HAP_PACKAGE = "com.huawei.appmarket";
    private static final String TAG = "ActivityUtil";
    /**
     * Used with the action below to look up and launch the save-for-later activity; the package
     * also filters the lookup results in getSaveForLaterActivityName.
     */
    private static final String SAVEFORLATER_INTELLIGENT_HAP_PKG = "com.huawei.intelligent";
    private static final String SAVEFORLATER_INTELLIGENT_HAP_ACTION = "com.huawei.intelligent.action.saveforlateractivity";

    /**
     * Open App details
     */
    public static boolean openAppDetail(String packageName, Context context) {
        // Returns false without launching when the package name is null or empty or the context is
        // null; otherwise it returns whatever SystemServiceUtil.startActivity reports.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        Intent intentDetail = new Intent();
        intentDetail.setAction(DETAIL_AMS_ACTION);
        // NEW_TASK is always added so the launch also works from a context that is not an
        // activity.
        intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDetail.putExtra(DETAIL_PACKAGENAME, packageName);
        intentDetail.setPackage(DETAIL_AMS_HAP_PACKAGE);
        return SystemServiceUtil.startActivity(context, intentDetail);
    }

    /**
     * getSaveForLaterActivityName
     *
     * @param packageManager PackageManager
     * @return String
     */
    public static String getSaveForLaterActivityName(PackageManager packageManager) {
        // Returns the class name of the first resolved activity that belongs to the expected
        // package. When none matches it returns an empty string, never null, and
        // isDigestListActivityExported treats that as not found.
        Intent intent = new Intent(SAVEFORLATER_INTELLIGENT_HAP_ACTION);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo != null && TextUtils.equals(resolveInfo.activityInfo.packageName, SAVEFORLATER_INTELLIGENT_HAP_PKG)) {
                return resolveInfo.activityInfo.name;
            }
        }
        return "";
    }

    /**
     * judge such package is installed on system.
     *
     * @param context               context
     * @param appInstalledPkgName   App PackageName
     * @return <Boolean> INSTALLED = true : NOT installed = false
     */
    public static boolean isPackageInstalled(Context context, String appInstalledPkgName) {
        // Only the absence of NameNotFoundException matters here: any package that resolves counts
        // as installed, and a missing one is logged and gives false.
        if (context == null || TextUtils.isEmpty(appInstalledPkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(appInstalledPkgName,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.error(TAG, "NameNotFoundException: " + exception.getMessage());
        }
        return false;
    }

    /**
     * judgement of export or not for hiboard
     *
     * @param context context
     * @return boolean
     */
    public static boolean isDigestListActivityExported(Context context) {
        // Returns true only when three steps pass in order: the activity class name is found, its
        // ActivityInfo resolves, and its meta-data holds the export key set to true. A missing
        // bundle or key gives false, not a default of true.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.error(TAG, "isDigestListActivityExported: packageManager is null");
            return false;
        }
        String HiboardActivityName = getSaveForLaterActivityName(packageManager);
        if (TextUtils.isEmpty(HiboardActivityName)) {
            Logger.error(TAG, "isDigestListActivityExported: cannot find SaveforlaterActivity class name");
            return false;
        }
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(
                    new ComponentName(SAVEFORLATER_INTELLIGENT_HAP_PKG, HiboardActivityName),
                    PackageManager.GET_META_DATA);
            if (activityInfo == null) {
                Logger.error(TAG, "isDigestListActivityExported: activityInfo is null");
                return false;
            }
            Bundle activityInfoBundle = activityInfo.metaData;
            if (activityInfoBundle != null && activityInfoBundle.containsKey("hw_intelligent_save_for_later_exported")) {
                return activityInfoBundle.getBoolean("hw_intelligent_save_for_later_exported", false);
            }
            Logger.error(TAG, "isDigestListActivityExported: activityInfoBundle is null or not contain exported key");
            return false;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.error(TAG, "isDigestListActivityExported occurred NameNotFoundException.");
            return false;
        }
    }

    /**
     * Update App error parameters checks
     *
     * @param context          context
     * @param packageName      App packagename
     * @param availableVersion available Versions String
     * @return true if the parameters are invalid
     */
    public static boolean isInvalidUpdateParam(Context context, String packageName, String availableVersion) {
        // Returns true, meaning invalid, for a null context, a null or empty package name, or an
        // available version that is not two to four dot-separated runs of digits. For example
        // "10.1.2" passes, while "10", "10.1.2.3.4" and "10.1a" are rejected.
        if (Logger.isNull(TAG, context)) {
            return true;
        }
        if (Logger.isNull(TAG, availableVersion)) {
            return true;
        }
        if (StringUtil.isEmptyString(packageName)) {
            Logger.error(TAG, "packageName is empty");
            return true;
        }
        if (StringUtil.isEmptyString(availableVersion)
                || !availableVersion.matches("^(\\d+\\.){1,3}\\d+$")) {
            return true;
        }
        return false;
    }

    /**
     * check if the installedApp's version is higher than the available version
     *
     * @param installedAppVersionsTemp App's installed version
     * @param availableVersionsTemp    latest Versions String
     * @return true if the installed version is higher
     */
    public static boolean isVersionHigher(String[] installedAppVersionsTemp, String[] availableVersionsTemp) {
        // Compares parts as integers only up to the length of the shorter array and returns at the
        // first part that differs. Equal shared parts, or a part that fails to parse, give false.
        // For example {"10","2"} against {"10","1"} returns true at the second part, and
        // {"10","1","5"} against {"10","1"} returns false because the third part is never
        // compared.
        try {
            for (int i = 0; i < Math.min(installedAppVersionsTemp.length, availableVersionsTemp.length); i++) {
                int installedAppVersion = Integer.parseInt(installedAppVersionsTemp[i]);
                int availableVersion = Integer.parseInt(availableVersionsTemp[i]);
                if (installedAppVersion > availableVersion) {
                    return true;
                } else if (installedAppVersion < availableVersion) {
                    return false;
                } else {
                    Logger.debug(TAG, "VersionsTemp == availableVersionsTemp");
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric part, or one beyond int range, also makes Integer.parseInt throw,
            // which ends the comparison with false.
            Logger.logThrowable(TAG, e, "NumberFormatException: " + e.getMessage());
        }
        return false;
    }

    /**
     * Check installed App's version is higher than the available version or not.
     *
     * @param context               context
     * @param packageName           App package name
     * @param availableVersion      latest Versions String
     * @return true if the installed version is equal to or higher than the available version
     */
    public static boolean isPackageVersionHigher(Context context, String packageName, String availableVersion) {
        // Invalid input also returns false, so a false result does not by itself mean the
        // installed version is older.
        if (ActivityUtil.isInvalidUpdateParam(context, packageName, availableVersion)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // A package that is not installed throws NameNotFoundException, which is caught below
            // and gives false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return false;
            }
            String appInstalledVersion = packageInfo.versionName;

            // The installed versionName must match the same two-to-four-part numeric pattern, so
            // both strings split into purely numeric parts.
            if (StringUtil.isEmptyString(appInstalledVersion)
                    || !appInstalledVersion.matches("^(\\d+\\.){1,3}\\d+$")) {
                return false;
            }
            // An exact string match returns true here, because isVersionHigher returns false for
            // equal versions; for example "10.1" against "10.1" is true.
            if (availableVersion.equals(appInstalledVersion)) {
                return true;
            }
            if (TextUtils.isEmpty(appInstalledVersion)) {
                return false;
            }
            // The dot is escaped because split takes a regular expression: "10.2.0" becomes
            // {"10","2","0"}. Installed "10.2.0" against available "10.2" compares only the two
            // shared parts, finds them equal, and returns false.
            String[] installedAppVersionsTemp = appInstalledVersion.split("\\.");
            String[] availableVersionsTemp = availableVersion.split("\\.");
            return isVersionHigher(installedAppVersionsTemp, availableVersionsTemp);
        } catch (PackageManager.NameNotFoundException | NumberFormatException | PatternSyntaxException exception) {
            Logger.logThrowable(TAG, exception, "Exception: " + exception.getMessage());
        }
        return false;
    }

    /**
     * jumpToHiBoard
     *
     * @param context context
     * @return whether the jump succeeded
     */
    public static boolean jumpToHiBoard(Context context) {
        Logger.info(TAG, "jumpToHiBoardAbstract");
        // Records whether any launch has succeeded so far, and decides whether the fallback below
        // runs.
        boolean jumpFlag = false;
        if (context == null) {
            Logger.error(TAG, "jumpToHiBoardAbstract context is null");
            return false;
        }
        // The direct launch is tried only when the activity declares itself exported; its intent
        // carries the current time and a flag naming the launch source.
        if (isDigestListActivityExported(context)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Date date = Calendar.getInstance().getTime();
            bundle.putSerializable("saveforlater_time_key", date);
            bundle.putBoolean("isStartFromIxbeTo", true);
            intent.putExtras(bundle);
            intent.setAction(SAVEFORLATER_INTELLIGENT_HAP_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(SAVEFORLATER_INTELLIGENT_HAP_PKG);
            jumpFlag = startActivitySafely(context, intent);
        }
        // Runs when the direct launch was skipped or failed: it starts a main intent in the home
        // category that carries the toHiboard extra.
        if (!jumpFlag) {
            Logger.info(TAG, "jump to HiBoard's SaveforlaterActivity failed, try Launcher approach");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            Bundle bundle = new Bundle();
            bundle.putBoolean("toHiboard", true);
            intent.putExtras(bundle);
            intent.addCategory(Intent.CATEGORY_HOME);
            jumpFlag = startActivitySafely(context, intent);
        }
        // The jump-out is recorded only after a successful launch, and only when isQversionOrHiger
        // holds.
        if (jumpFlag && IxbeToEnvironmentUtil.isQversionOrHiger()) {
            AppStateManager.getInstance().onJumpOut();
        }
        Logger.info(TAG, "jumpToHiBoardAbstract is successful: " + jumpFlag);
        return jumpFlag;
    }

    /**
     * jump To Intelligent Express card
     *
     * @param context context
     * @param expNum expNum
     * @param expCompany expCompany
     * @return boolean
     */
    public static boolean jumpToIntelligentExpress(Context context, String expNum, String expCompany) {
        // Sends the number, the company and, when ExpressVendorMatcher finds one, the vendor name
        // to an explicit service component. It returns false only for a null context; otherwise it
        // returns true once startService has been called, whatever the outcome.
        if (Logger.isNull(TAG, context)) {
            return false;
        }
        Intent intent = new Intent("com.huawei.intelligent.IXBETO_TO_INTELLIGEN");
        intent.setComponent(new ComponentName(SAVEFORLATER_INTELLIGENT_HAP_PKG, "com.huawei.intelligent.thirdpart.ixbeto.IxbeToService"));
        intent.putExtra("expressNumber", expNum);
        intent.putExtra("expressCompany", expCompany);
        ExpressVendor vendor = ExpressVendorMatcher.match(context, expCompany, 0);
        if (vendor != null) {
            intent.putExtra("expressVendor", vendor.getName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.info(TAG, "jumpToIntelligentExpress");
        SystemServiceUtil.startService(context, intent);
        return true;
    }

    /**
     * jump To Setting page
     *
     * @param context Context
     * @return boolean
     */
    public static boolean jumpToSettings(Context context) {
        if (Logger.isNull(TAG, context)) {
            return false;
        }
        // Only the system settings package may handle this intent; the result is that of
        // startActivitySafely.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setPackage("com.android.settings");
        if (!(context instanceof Activity)) {
            // not from Activity, so add FLAG_ACTIVITY_NEW_TASK flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startActivitySafely(context, intent);
    }

    /**
     * jump to ixbeto translate assist activity.
     *
     * @param context context
     */
    public static void startTranslationActivity(Context context) {
        Logger.info(TAG, "startTranslationActivity");
        // Does nothing unless the context is a non-null Activity, because the caller's own intent
        // supplies source_key, with NORMAL as the default, and this activity is the one the
        // receiver will later finish.
        if (!Logger.isNull(TAG, context) && context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, IxbeToTranslationActivity.class);
            intent.putExtra("source_key", IntentExtraUtil.getStringExtra(((Activity) context).getIntent(), "source_key", "NORMAL"));
            // The launched activity gets this receiver as the finisher extra, and any result sent
            // to it closes the caller. With a null handler, onReceiveResult runs on whichever
            // thread calls send.
            ResultReceiver finisher = new FinishActivityResultReceiver(null, (Activity) context);
            intent.putExtra("finisher", finisher);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SystemServiceUtil.startActivity(context, intent);
        }
    }

    /**
     * start activity safely
     *
     * @param context Context
     * @param intent Intent
     * @return boolean
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Returns false for a null context or intent. Otherwise it adds NEW_TASK to the caller's
        // own intent object and returns SystemServiceUtil.startActivity's result.
        if (Logger.isNull(TAG, context) || Logger.isNull(TAG, intent)) {
            return false;
        }
        Logger.info(TAG, "startupActivity intent.getAction() = " + intent.getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return SystemServiceUtil.startActivity(context, intent);
    }

    /**
     * Finishes the activity it was created for when any result arrives, whatever the result code.
     */
    public static class FinishActivityResultReceiver extends ResultReceiver {
        /**
         * Weak so that the receiver, which travels inside an intent, does not keep the activity
         * from being garbage-collected.
         */
        public WeakReference<Activity> activityRef;

        public FinishActivityResultReceiver(Handler handler, Activity activity) {
            super(handler);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Logger.info(TAG, "onReceiveResult: get Activity close resultCode: " + resultCode);
            // Null if the activity has already been collected, in which case nothing is finished.
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}

/*
 * Static helpers around activities: toggling lock-screen window flags, finishing this app's tasks,
 * checking that an activity is still usable, and launching activities. openSettings builds an
 * intent for the system settings screen and hands it to startActivitySafely. That method adds
 * FLAG_ACTIVITY_NEW_TASK for non-activity contexts and then delegates the launch to
 * ActivityLauncher.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import app.log.Logger;

import java.util.List;

/**
 * 一些 Activity 工具。
 */
public class ActivityUtil {
    /**
     * Sets both flags on the window so it can show above the keyguard and dismiss it;
     * hideOverLockScreen clears the same pair.
     */
    public static void showOverLockScreen(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public static void hideOverLockScreen(Activity activity) {
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * 关闭掉我们 app 的所有的 task。
     */
    public static void finishAllTasks() {
        // Uses the application context from AppContextHolder, so no activity is needed.
        // getAppTasks lists the tasks owned by this app, and each one is finished and removed from
        // recents.
        final ActivityManager am = (ActivityManager)AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
        if (appTasks != null && appTasks.size() > 0) {
            for (ActivityManager.AppTask task : appTasks) {
                task.finishAndRemoveTask();
            }
        } else {
            Logger.error("ActivityUtil", "appTasks is null or it's size is less than or equal to zero");
        }
    }

    /**
     * Activity是否有效
     *
     * @param activity
     * @return true Activity有效 false Activity无效
     */
    public static boolean isValidActivity(Activity activity) {
        // An activity that is finishing also counts as invalid, so one that has called finish but
        // is not yet destroyed is rejected.
        boolean isValid = activity != null && !activity.isDestroyed() && !activity.isFinishing();
        Logger.logInfo("ActivityUtil", "isValidActivity? " + isValid);
        return isValid;
    }

    /**
     * 打开系统设置界面
     *
     * @param context
     * @return 是否成功启动
     */
    public static boolean openSettings(Context context) {
        if (Logger.logIfNull("ActivityUtil", context)) {
            return false;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // Restricting the package keeps the settings action from resolving to another app's
        // screen.
        intent.setPackage("com.android.settings");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startActivitySafely(context, intent);
    }

    /**
     * 通过Intent跳转界面
     *
     * @param context
     * @param intent
     * @return 是否成功启动
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (Logger.logIfNull("ActivityUtil", context) || Logger.logIfNull("ActivityUtil", intent)) {
            return false;
        }
        final String action = intent.getAction();
        Logger.debug("ActivityUtil", "startupActivity intent = " + action);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return ActivityLauncher.startActivitySafely(context, intent);
    }
}

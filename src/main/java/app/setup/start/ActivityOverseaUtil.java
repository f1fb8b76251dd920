/*
 * Starts activities from any context, with a null guard, and launches them through
 * ActivityLauncher.startActivitySafely, whose boolean result is passed back.
 * startIxbeToStartActivity builds an explicit intent for IxbeToStartActivity and sends it through
 * startupActivityNewTask, which adds FLAG_ACTIVITY_NEW_TASK. startupActivity launches with the
 * intent's own flags unchanged.
 */
package app.setup.start;

import android.content.Context;
import android.content.Intent;

import com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity;

import app.log.Logger;
import app.util.ActivityLauncher;

public class ActivityOverseaUtil {
    /*************************************** Activity Start *******************************************/

    /**
     * startIxbeToStartActivity
     *
     * @param context Context
     * @param pkgName String
     */
    public static void startIxbeToStartActivity(Context context, String pkgName) {
        Logger.logInfo("ActivityOverseaUtil", "startStartActivity: ");
        Intent intent = new Intent();
        intent.setClass(context, IxbeToStartActivity.class);
        // setFlags first replaces any existing flags; CLEAR_TASK, which only takes effect together
        // with NEW_TASK, then clears the target task before the activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The caller's package name and a boolean marker travel to the activity as extras.
        intent.putExtra("pkgName", pkgName);
        intent.putExtra("com.huawei.ixbeto", true);
        // The boolean launch result is not used here.
        startupActivityNewTask(context, intent);
    }

    /**
     * startupActivityNewTask
     * 在新任务中启动 Activity
     *
     * @param context Context
     * @param intent  Intent
     * @return boolean
     */
    public static boolean startupActivityNewTask(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        Logger.logInfo("ActivityOverseaUtil", "startupActivity intent = " + intent.getAction());
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.startActivitySafely(context, intent);
    }

    /**
     * startupActivity
     * 启动 Activity
     *
     * @param context Context
     * @param intent  Intent
     * @return boolean
     */
    public static boolean startupActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        Logger.logInfo("ActivityOverseaUtil", "startupActivity intent = " + intent.getAction());
        return ActivityLauncher.startActivitySafely(context, intent);
    }
    /*************************************** Activity End *******************************************/
}

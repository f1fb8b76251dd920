/*
 * Finds the task at the front of the activity stack and decides whether its top activity belongs
 * to another app. isOtherAppAtTop calls getTopTaskInfo and compares the top activity's class name
 * with this app's package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import app.log.Logger;

import java.util.List;
import java.util.Optional;

/**
 * 顶部Activity相关工具。
 */
public class TopActivityUtils {
    public static Optional<RunningTaskInfo> getTopTaskInfo(Context context) {
        if (context == null) {
            Logger.error("TopActivityUtils", "context is null can't get top task info");
            return Optional.empty();
        }
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager am = object instanceof ActivityManager ? (ActivityManager)object : null;
        if (am != null) {
            // Asking for one task returns at most the most recent task, which is taken as the top.
            List<RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
                return Optional.of(runningTaskInfo.get(0));
            }
        }
        return Optional.empty();
    }

    /**
     * 检查顶部 Activity 是否属于其他应用。
     *
     * @param context
     * @return true 如果顶部 Activity 不属于当前应用，false 如果顶部 Activity 属于当前应用。
     */
    public static boolean isOtherAppAtTop(Context context) {
        // Starts as true, so a null context, a missing task or a missing top activity all report
        // another app on top.
        boolean isOtherAppAtTheTop = true;
        Optional<RunningTaskInfo> topTaskInfo = TopActivityUtils.getTopTaskInfo(context);
        if (topTaskInfo.isPresent()) {
            RunningTaskInfo taskInfo = topTaskInfo.get();
            ComponentName topActivity = taskInfo.topActivity;
            // This is a substring match: any class name that contains the package name counts as
            // this app's.
            if (topActivity != null && topActivity.getClassName().contains(context.getPackageName())) {
                isOtherAppAtTheTop = false;
            }
        }
        Logger.debug("TopActivityUtils", "isOtherAppAtTheTop is " + isOtherAppAtTheTop);
        return isOtherAppAtTheTop;
    }
}

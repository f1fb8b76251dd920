package com.huawei.ixbeto.hitouchcommon.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import app.log.Logger;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;

import java.util.List;
import java.util.Optional;

/**
 * util about monitoring top activity.
 *
 */
public class TopActivityUtils {
    private static final String TAG = "TopActivityUtils";

    private TopActivityUtils() {

    }

    /**
     * Get top task info.
     *
     * @param context context used to get the activity manager
     * @return Optional<RunningTaskInfo>
     */
    public static Optional<RunningTaskInfo> getTopTaskInfo(Context context) {
        if (context == null) {
            Logger.error(TAG, "context is null can't get top task info");
            return Optional.empty();
        }
        Object manager = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = null;
        if (manager instanceof ActivityManager) {
            activityManager = (ActivityManager) manager;
        }

        if (activityManager != null) {
            // Asks for at most one task, the one at the front.
            List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                return Optional.of(runningTaskInfos.get(0));
            }
        }
        return Optional.empty();
    }

    /**
     * Whether another app's activity is at the top.
     *
     * @return true: the top activity does not belong to this app
     */
    public static boolean isOtherAppAtTheTop() {
        // An empty result, from a null context or no task, counts as not another app.
        Optional<RunningTaskInfo> topTaskInfo = getTopTaskInfo(BaseAppUtil.getContext());
        // The test is a substring match of this app's package name against the top activity's
        // class name. An activity of another app whose class name contains this package name
        // counts as this app.
        boolean isOtherApp = topTaskInfo.isPresent() && !topTaskInfo.get().topActivity.getClassName()
                .contains(OsInfoUtil.getAppPackageName(BaseAppUtil.getContext()));
        Logger.debug(TAG, "isOtherAppAtTheTop is " + isOtherApp);
        return isOtherApp;
    }
}

// Stand-in for the EMUI framework extension com.huawei.android.app.ActivityManagerEx (device
// framework, not served by any registry). Running tasks are the activity manager's; the multi-window
// control lists are empty (no app listed) where the device supports multi-window, and there are none
// where it does not; window modes answer as a phone with one plain window and no vendor task stack.
package com.huawei.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.ActivityThread;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerEx {
    private static final List<IHwActivityNotifierEx> NOTIFIERS = new ArrayList<>();

    public static int getCurrentUser() {
        return Process.myUserHandle().hashCode();
    }

    public static Configuration getConfiguration() {
        return new Configuration(Resources.getSystem().getConfiguration());
    }

    public static List<ActivityManager.RunningTaskInfo> getTasks(int maxNum) {
        return ActivityThread.currentApplication().getSystemService(ActivityManager.class).getRunningTasks(maxNum);
    }

    public static int getStackId(ActivityManager.RunningTaskInfo taskInfo) {
        return taskInfo == null ? -1 : taskInfo.taskId;
    }

    public static Bundle getHwMultiWindowAppControlLists() {
        return ActivityTaskManager.supportsMultiWindow(ActivityThread.currentApplication()) ? new Bundle() : null;
    }

    public static boolean isResizeable(ActivityInfo info) {
        return info != null && info.resizeMode != 0;
    }

    public static int getActivityWindowMode(Activity activity) {
        return 1;
    }

    public static int getTaskIdByWindowingMode(int windowingMode) {
        return -1;
    }

    public static void setTaskWindowingMode(int taskId, int windowingMode, boolean toTop) {
    }

    public static void setFocusedTask(int taskId) {
    }

    public static ActivityInfo getLastResumedActivity() {
        return null;
    }

    public static void registerHwActivityNotifier(IHwActivityNotifierEx notifier, String reason) {
        synchronized (NOTIFIERS) {
            NOTIFIERS.add(notifier);
        }
    }

    public static void unregisterHwActivityNotifier(IHwActivityNotifierEx notifier) {
        synchronized (NOTIFIERS) {
            NOTIFIERS.remove(notifier);
        }
    }
}

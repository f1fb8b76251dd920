/*
 * Checks whether an activity is the top activity of the current top task, and sets an activity's
 * layout while handling a failed inflation. isCurrentActivityAtTop keeps its answer in a
 * BooleanRef that checkTopActivity may clear from inside the ifPresent callback.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import app.log.Logger
import kotlin.jvm.internal.Ref

object ActivityLayoutUtil {
    fun isCurrentActivityAtTop(activity: Activity, context: Context): Boolean {
        val resultFlag: Ref.BooleanRef = Ref.BooleanRef()
        // Starts as true, so when getTopTaskInfo yields no task the activity is treated as being
        // at the top.
        resultFlag.element = true
        TopActivityUtils.getTopTaskInfo(context)
            .ifPresent({ taskInfo: ActivityManager.RunningTaskInfo ->
                checkTopActivity(
                    activity,
                    resultFlag,
                    taskInfo
                )
            })
        return resultFlag.element
    }

    private fun checkTopActivity(
        activity: Activity,
        isCurrentActivityAtTop: Ref.BooleanRef,
        taskInfo: ActivityManager.RunningTaskInfo,
    ) {
        val topActivity: ComponentName? = taskInfo.topActivity
        // Only class names are compared, not packages. A null topActivity counts as a mismatch, so
        // the result is false.
        if (topActivity?.className != activity.componentName.className) {
            isCurrentActivityAtTop.element = false
        }
    }

    fun setContentViewSafely(activity: Activity, layoutResID: Int): Boolean {
        try {
            // On a failed inflation the error is logged and the activity is finished, so callers
            // must stop using the activity once this returns false.
            activity.setContentView(layoutResID)
        } catch (error: java.lang.RuntimeException) {
            Logger.error(TAG, "inflate webview error " + error.message)
            activity.finish()
            return false
        }
        return true
    }

    private val TAG = "WebviewSafeInflater"
}

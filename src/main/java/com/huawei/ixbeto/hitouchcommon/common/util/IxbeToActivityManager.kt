/*
 * Keeps a process-wide stack of activities. Callers push when an activity starts and pop the top
 * when one ends. finishAllActivity finishes every stacked activity, then clears the stack.
 * getFinishWorkStatus reports true only while that loop is running.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.app.Activity
import app.log.Logger
import java.util.Stack

/**
 * Manager for all ixbeto Activities push or pop
 */
object IxbeToActivityManager {
    private const val TAG = "IxbeToActivityManager"

    private val activityStack = Stack<Activity?>()

    private var finishAllIsRunning = false

    @JvmStatic
    fun getTopActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.peek()

    @JvmStatic
    fun popActivity() {
        Logger.info(TAG, "popActivity stack size: ${activityStack.size}")
        if (activityStack.size > 0) {
            activityStack.pop()
        }
    }

    @JvmStatic
    fun pushActivity(activity: Activity) {
        activityStack.push(activity)
        Logger.info(TAG, "after pushActivity stack size: ${activityStack.size}")
    }

    @JvmStatic
    fun finishAllActivity() {
        // The flag is raised before the finish calls, so code running during them can ask
        // getFinishWorkStatus and see that a bulk finish is in progress.
        finishAllIsRunning = true
        activityStack.forEach {
            it?.finish()
        }
        activityStack.clear()
        finishAllIsRunning = false
    }

    @JvmStatic
    fun getFinishWorkStatus() = finishAllIsRunning
}

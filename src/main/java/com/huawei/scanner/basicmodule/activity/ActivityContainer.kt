package com.huawei.scanner.basicmodule.activity

import android.app.Activity
import app.log.Logger

/**
 * The activities of the app that are alive, in start order, so that they can be finished together.
 */
class ActivityContainer private constructor() {
    private val activityStack = mutableListOf<Activity>()

    @Synchronized
    fun addActivity(activity: Activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity)
        }
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    @Synchronized
    fun getTopActivity(): Activity? = activityStack.lastOrNull()

    @Synchronized
    fun getActivityStack(): List<Activity> = activityStack.toList()

    @Synchronized
    fun finishAllActivity() {
        Logger.info(TAG, "finishAllActivity size: ${activityStack.size}")
        activityStack.filterNot { it.isFinishing }.forEach { it.finish() }
        activityStack.clear()
    }

    companion object {
        private const val TAG = "ActivityContainer"
        private val instance = ActivityContainer()

        @JvmStatic
        fun getInstance(): ActivityContainer = instance
    }
}

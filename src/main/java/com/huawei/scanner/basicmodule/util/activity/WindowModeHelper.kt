package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity

import com.huawei.android.app.ActivityManagerEx

import app.log.Logger

import kotlin.jvm.JvmStatic

/**
 * 窗口模式判断工具
 *
 */
object WindowModeHelper {

    private const val TAG = "WindowModeHelper"

    // Default configuration
    private const val DEFAULT_WINDOW_MODE = 0

    /**
     * return windowMode
     *
     * @param activity activity
     * @return windowMode
     */
    private fun getActivityWindowMode(activity: Activity?): Int {
        // Stays 0 when the activity is null or the method is missing at runtime. With 0, none of
        // the mode checks below is true.
        var windowMode = DEFAULT_WINDOW_MODE
        // NoSuchMethodError is caught so a runtime without this ActivityManagerEx method falls
        // back to the default instead of crashing.
        try {
            activity?.let {
                windowMode = ActivityManagerEx.getActivityWindowMode(activity)
            }
        } catch (noSuchError: NoSuchMethodError) {
            // do nothing
        }
        Logger.logInfo(TAG, "windowMode:$windowMode")
        return windowMode
    }

    /**
     * 是否是分屏模式
     *
     * @param activity Activity
     * @return 是否为分屏模式
     */
    @JvmStatic
    fun isInMultiWindowMode(activity: Activity?): Boolean {
        // Uses the standard Activity flag, not the window mode above. A null activity gives false.
        return activity?.isInMultiWindowMode ?: false
    }

    /**
     * 是否是主屏模式
     *
     * @param activity Activity
     * @return 是否是主屏模式
     */
    @JvmStatic
    fun isInMultiWindowPrimaryMode(activity: Activity?): Boolean {
        // Compares the raw value from getActivityWindowMode, which is logged on every call.
        return getActivityWindowMode(activity) == 100
    }

    /**
     * 副屏模式
     *
     * @param activity Activity
     * @return 副屏模式
     */
    @JvmStatic
    fun isInMultiWindowSecondaryMode(activity: Activity?): Boolean {
        return getActivityWindowMode(activity) == 101
    }

    /**
     * 自由窗口
     *
     * @param activity Activity
     * @return 自由窗口
     */
    @JvmStatic
    fun isInMultiWindowFreeFromMode(activity: Activity?): Boolean {
        return getActivityWindowMode(activity) == 102
    }
}

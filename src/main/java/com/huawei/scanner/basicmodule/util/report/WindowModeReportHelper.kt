/*
 * Maps an activity's window state to one of three report labels: window, split_screen or
 * full_screen. A separate getter returns the full-screen label as the default.
 */
package com.huawei.scanner.basicmodule.util.report

import android.app.Activity
import com.huawei.scanner.basicmodule.util.activity.WindowModeHelper

object WindowModeReportHelper {

    private const val WINDOW_MODE_REPORT_FULL = "full_screen"

    private const val WINDOW_MODE_REPORT_WINDOW = "window"

    private const val WINDOW_MODE_REPORT_SPLIT = "split_screen"

    /**
     * 数据上报前，获取当前应用的窗口模式。
     * @param activity 当前Activity
     * @return String 窗口模式类型，window/split_screen/full_screen
     */
    @JvmStatic
    fun getWindowModeReportString(activity: Activity?): String {
        // The free-form check runs first, so an activity that also reports primary or secondary
        // split mode is labelled window.
        return when {
            WindowModeHelper.isInMultiWindowFreeFromMode(activity) -> {
                //自由小窗属于 window模式，多窗口拆分模式属于 split_screen模式 其他场景是 全屏模式
                WINDOW_MODE_REPORT_WINDOW
            }

            // Both halves of a split screen, primary and secondary, get the same split_screen
            // label.
            WindowModeHelper.isInMultiWindowPrimaryMode(activity) ||
                    WindowModeHelper.isInMultiWindowSecondaryMode(activity) -> {
                WINDOW_MODE_REPORT_SPLIT
            }

            else -> {
                WINDOW_MODE_REPORT_FULL
            }
        }
    }

    /**
     * 获取默认的窗口模式
     *
     * @return 默认窗口模式，full_screen
     */
    @JvmStatic
    fun getDefaultWindowModeReportString(): String {
        return WINDOW_MODE_REPORT_FULL
    }
}

package com.huawei.scanner.basicmodule.util.device

import com.huawei.android.app.ActivityManagerEx
import app.log.Logger
import kotlin.jvm.JvmStatic

/**
 * This class to identify whether the current is parallel view
 *
 */
object ParallelViewUtil {
    private const val TAG = "ParallelViewUtil"

    // Whether IxbeTo entered the scanner from parallel view
    var isIxbeToEnterFromParallelView: Boolean = false

    /**
     * whether in parallel view
     *
     * @return true if in parallel view
     */
    @JvmStatic
    fun isParallelView(): Boolean {
        // Any Throwable is caught and reported as not being in parallel view.
        return try {
            // 103 is the windowing mode queried for parallel view
            ActivityManagerEx.getTaskIdByWindowingMode(103) != -1
        } catch (exception: Throwable) {
            Logger.e(TAG, "Check ParallelView fail: ${exception.message}")
            false
        }
    }
}

/*
 * Runs a task or shows a view either at once or, when ProductUtils.isQualcommInferiorPlatform
 * returns true, DELAY_TIME milliseconds later by posting to the view.
 */
package com.huawei.scanner.hivisioncommon.util

import android.view.View
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * 显示相关的工具方法
 */
object ViewDisplay {
    /**
     * The delay is 1500 ms for both methods.
     */
    const val DELAY_TIME = 1500L

    private fun isNeedDelay(): Boolean = ProductUtils.isQualcommInferiorPlatform()

    fun executeDelayIfNeed(view: View, runnable: Runnable) {
        if (isNeedDelay()) {
            view.postDelayed(runnable, DELAY_TIME)
        } else {
            runnable.run()
        }
    }

    /**
     * Only sets VISIBLE, so the view stays in its earlier state until the delay passes.
     */
    fun showDelayIfNeed(view: View) {
        if (isNeedDelay()) {
            view.postDelayed(
                {
                    view.visibility = View.VISIBLE
                }, DELAY_TIME
            )
        } else {
            view.visibility = View.VISIBLE
        }
    }
}

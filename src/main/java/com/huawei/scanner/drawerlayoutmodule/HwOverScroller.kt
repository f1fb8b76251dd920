/*
 * OverScroller whose startScroll doubles the requested duration and clamps the result to 400–650
 * ms. Example: 150 becomes 400, 250 becomes 500, and 400 becomes 650. Other scroll methods keep
 * OverScroller's behavior.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.Context
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.math.MathUtils

/**
 * 定制OverScroller
 *
 */
class HwOverScroller(context: Context, interpolator: Interpolator) : OverScroller(context, interpolator) {
    companion object {
        private const val UP_SCROLL_TIME_SCALE = 2f
        private const val DURATION_MIN = 400
        private const val DURATION_MAX = 650
    }
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        val durationValue = (duration * UP_SCROLL_TIME_SCALE).toInt()
        super.startScroll(startX, startY, dx, dy, MathUtils.clamp(durationValue, DURATION_MIN,
                DURATION_MAX))
    }
}

/*
 * Clips a view to a rounded rectangle sized from its current width and height. The rectangle can
 * be stretched downward so that only the top corners look rounded.
 */
package com.huawei.scanner.basicmodule

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

private const val BOTTOM_CIRCLE_TIMES = 4

private const val SHADOW_ALPHA = 0.2f

/**
 * 修改view的圆角和幅度.
 *
 * @param maxRadius 圆角弧度最大值
 */
fun View.circleSelf(maxRadius: Int = 0, extendBottom: Boolean = false) {
    val circleWidth = width
    var circleHeight = height
    // Before layout, width or height is 0 and nothing is applied. The size is taken once, here, so
    // a later resize keeps the old outline.
    if (circleWidth > 0 && circleHeight > 0) {
        var radius = min(circleWidth / 2, circleHeight / 2)
        if (maxRadius > 0) {
            radius = min(maxRadius, radius)
        }
        // Example: a 200x100 view with maxRadius 30 gets radius 30. Extending adds 30 * 4 = 120,
        // giving a 200x220 outline whose bottom corners lie outside the view.
        if (extendBottom) {
          circleHeight += radius * BOTTOM_CIRCLE_TIMES
        }
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, circleWidth, circleHeight, radius.toFloat())
                outline?.alpha = SHADOW_ALPHA
            }
        }
    }
}

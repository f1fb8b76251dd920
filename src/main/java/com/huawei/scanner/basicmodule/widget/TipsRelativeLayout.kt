/*
 * Popup container that keeps itself within the screen width, with a margin, whenever its x is set.
 * It shifts its pointer triangle by the same offset so the pointer still marks the original spot.
 * Call setTriangleView before positioning, or only the container moves.
 */
package com.huawei.scanner.basicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 菜单选项父容器
 *
 */
class TipsRelativeLayout : RelativeLayout {
    private var triangle: ImageView? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    fun setTriangleView(image: ImageView) {
        this.triangle = image
    }

    override fun setX(x: Float) {
        // A popup wider than the screen cannot fit, so it keeps the requested x unchanged.
        if (width > ScreenUtil.getScreenWidth(BaseAppUtil.getContext())) {
            super.setX(x)
            return
        }
        val correctRight = x + width + COLUMN_MARGIN - ScreenUtil.getScreenWidth(BaseAppUtil.getContext())
        val correctLeft = x - COLUMN_MARGIN
        var offset = 0f
        var correctX = x
        // The left edge is checked first; example with screen 1080, width 400, margin 48 and x
        // 700: correctLeft is 652, correctRight is 68, so the popup moves to x 632 with offset 68.
        if (correctLeft < 0) {
            offset = correctLeft
            correctX -= offset
        } else if (correctRight > 0) {
            offset = correctRight
            correctX -= offset
        } else {
            Logger.debug(TAG, "correctX is position.")
        }

        // 说明横向边距不足，需要将三角形与弹窗成为一个整体进行移动
        super.setX(correctX)
        // The triangle sits at the popup's centre plus the offset, minus half its own width, which
        // brings it back over the originally requested point.
        triangle?.x = offset + width / 2 - (triangle?.width ?: 0) / 2
    }

    companion object {
        private val TAG = "TipsRelativeLayout"

        /**
         * int 横向边距
         */
        private val COLUMN_MARGIN = ScreenUtil.getMarginWidth(4, BaseAppUtil.getContext())
    }
}

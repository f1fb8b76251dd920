/*
 * An invisible drawable for the crop selection frame. It never draws anything, and it ignores
 * alpha and color filters. Its only job is the bounds: setBounds widens any rectangle by half of
 * 40 dp on every side. borderWidth and borderHeight both report those same 40 dp in pixels.
 */
package com.huawei.scanner.basicmodule.activity.crop.customview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 选框的 Drawable, 本身不绘制内容, 设置边界时向四周扩大
 */
class FloatDrawable : Drawable() {
    companion object {
        private const val OFFSET = 40
        private const val DOUBLE = 2
    }

    /**
     * 选框宽度
     */
    val borderWidth: Int
        get() = ScreenUtil.dp2Px(OFFSET.toFloat())

    /**
     * 选框高度
     */
    val borderHeight: Int
        get() = ScreenUtil.dp2Px(OFFSET.toFloat())

    /**
     * 设置框线的位置和宽高
     *
     * @param bounds 框线的位置和宽高
     */
    override fun setBounds(bounds: Rect) {
        // 拉大rect, 每边扩大 OFFSET 的一半
        val realBounds = Rect(
            bounds.left - ScreenUtil.dp2Px(OFFSET.toFloat()) / DOUBLE,
            bounds.top - ScreenUtil.dp2Px(OFFSET.toFloat()) / DOUBLE,
            bounds.right + ScreenUtil.dp2Px(OFFSET.toFloat()) / DOUBLE,
            bounds.bottom + ScreenUtil.dp2Px(OFFSET.toFloat()) / DOUBLE
        )
        // Only the widened rectangle is stored. For example, when 40 dp converts to 120 px, left
        // 100 and right 300 become 40 and 360. Integer halving drops a pixel per side when the
        // conversion is odd.
        super.setBounds(realBounds)
    }

    /**
     * 不绘制任何内容
     *
     * @param canvas 选框所在的 Canvas
     */
    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // UNKNOWN is reported because this drawable never paints any pixels.
        return PixelFormat.UNKNOWN
    }
}

/*
 * Covers the area of zoomedRect with one uniform scrim colour and draws it through the supplied
 * matrix. The colour comes from a theme-dependent resource, or is grey when there is no context.
 * Touch handling goes to a default handler that keeps no state from this overlay.
 */
package app.selection.overlay.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.selection.state.Selectable
import app.selection.state.Selector
import app.touch2.DefaultTouchEventHandler
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R

class GreyBackgroundOverlay : Selectable {
    /**
     * A new handler is created on every call, so nothing set on one handler is seen by the next.
     */
    override fun getSelector(): Selector = DefaultTouchEventHandler()

    private var enabled = true

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getKey(): String = "GreyBackground"

    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        // A fresh bitmap is made on each draw, sized to zoomedRect rounded outward. For example,
        // 0.5..100.2 wide gives 101 pixels. A zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            Rect().also { zoomedRect.roundOut(it) }.width(),
            Rect().also { zoomedRect.roundOut(it) }.height(),
            Bitmap.Config.ARGB_8888
        )
        Canvas(bitmap).run {
            drawColor(getBackgroundColor())
        }
        canvas.drawBitmap(bitmap, matrix, Paint())
    }

    private fun getBackgroundColor(): Int {
        return BaseAppUtil.getContext()?.run {
            if (BaseAppUtil.isDark(this)) {
                getColor(R.color.context_grey_transparent)
            } else {
                getColor(R.color.hos_scrim)
            }
        } ?: Color.GRAY
    }
}

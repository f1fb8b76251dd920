/*
 * Drives a highlight image and two selection hands by setting ImageView position and visibility
 * directly, with no coordinate conversion. The hands start hidden. moveStartHand and moveEndHand
 * place and show one hand each. resetHandPositions puts both hands back at zero, a state that
 * showHandsIfMoved treats as never moved. The centre getters derive their points from the current
 * view positions and measured sizes, so they are only meaningful after layout.
 */
package app.mask

import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

/**
 * This mask view does not consider coordinate conversion
 *
 */
class MaskViewImpl(
    private val highlightView: ImageView,
    private val textStartHand: ImageView,
    private val textEndHand: ImageView
) : MaskView {

    /**
     * The hands stay hidden until a move call or showHandsIfMoved reveals them.
     */
    init {
        hideHands()
    }

    override fun hideHands() {
        textStartHand.visibility = View.GONE
        textEndHand.visibility = View.GONE
    }

    override fun getStartHandHeight(): Int {
        return textStartHand.height
    }

    override fun setHighlightBitmap(background: Bitmap) {
        // Each side is halved before display; for example, a 1080×1920 source is requested at
        // 540×960.
        val translucentBitmap = BitmapUtil.resizeDownBySideLength(
            background, background.width / 2, background.height / 2, true
        )
        highlightView.setImageBitmap(translucentBitmap)
        highlightView.visibility = View.VISIBLE
    }

    override fun resetHandPositions() {
        textStartHand.x = 0f
        textStartHand.y = 0f
        textEndHand.x = 0f
        textEndHand.y = 0f
    }

    override fun moveStartHand(x: Float, y: Float) {
        textStartHand.x = x
        textStartHand.y = y
        textStartHand.visibility = View.VISIBLE
        // bringToFront keeps the moved hand drawn above its siblings in the parent.
        textStartHand.bringToFront()
    }

    override fun getEndHandWidth(): Int {
        return textEndHand.width
    }

    override fun getStartHandWidth(): Int {
        return textStartHand.width
    }

    override fun moveEndHand(x: Float, y: Float) {
        textEndHand.x = x
        textEndHand.y = y
        textEndHand.visibility = View.VISIBLE
        textEndHand.bringToFront()
    }

    override fun getEndHandHeight(): Int {
        return textEndHand.height
    }

    override fun showHandsIfMoved() {
        // Float.equals compares exactly, so a hand at any non-zero offset, even 0.5, counts as
        // moved.
        if (0f.equals(textStartHand.x) && 0f.equals(textStartHand.y) &&
            0f.equals(textEndHand.x) && 0f.equals(textEndHand.y)) {
            return
        }
        textStartHand.visibility = View.VISIBLE
        textEndHand.visibility = View.VISIBLE
    }

    override fun getEndHandCenter(): Point {
        // toInt truncates and integer division rounds odd sizes down: a hand at x 100.7 with width
        // 41 gives a centre x of 100 + 20 = 120.
        val centerX = textEndHand.x.toInt() + textEndHand.width / 2
        val centerY = textEndHand.y.toInt() + textEndHand.height / 2
        return Point(centerX, centerY)
    }

    override fun getStartHandCenter(): Point {
        val centerX = textStartHand.x.toInt() + textStartHand.width / 2
        val centerY = textStartHand.y.toInt() + textStartHand.height / 2
        return Point(centerX, centerY)
    }
}

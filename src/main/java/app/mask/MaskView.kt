package app.mask

import android.graphics.Bitmap
import android.graphics.Point

/**
 * Mask view
 *
 */
interface MaskView {
    fun setHighlightBitmap(background: Bitmap)

    /**
     * In MaskViewImpl, both hands are shown unless all four hand coordinates are still at the zero
     * set by resetHandPositions.
     */
    fun showHandsIfMoved()

    fun resetHandPositions()

    fun hideHands()

    fun moveStartHand(x: Float, y: Float)

    fun moveEndHand(x: Float, y: Float)

    /**
     * In MaskViewImpl, the centre is the hand's top-left position plus half its measured size.
     */
    fun getStartHandCenter(): Point

    fun getEndHandCenter(): Point

    fun getStartHandHeight(): Int

    fun getStartHandWidth(): Int

    fun getEndHandHeight(): Int

    fun getEndHandWidth(): Int
}

/*
 * Magnifier state, displayable only while either selection hand is being chosen and exactly four
 * hand word points exist; null points count as not displayable.
 */
package app.immersive.menu

import android.graphics.PointF

data class MagnifierDisplayData(
    val choosingStartHand: Boolean,
    val choosingEndHand: Boolean,
    val handWordPoints: List<PointF>?,
    val handCircleRadius: Int
) : MenuDisplayType {
    override fun isDisplayable(): Boolean {
        return (choosingStartHand || choosingEndHand) &&
                handWordPoints?.size == 4
    }
}

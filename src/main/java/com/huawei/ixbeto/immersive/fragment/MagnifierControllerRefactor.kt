/*
 * Computes the same magnifier placement from a MagnifierDisplayData, whose word points are used
 * directly as view coordinates together with the handle circle radius. The start hand uses points
 * 0 and 3 and the end hand uses points 1 and 2; their midpoint is the handle point passed to
 * magnifier.updatePoints. The above-or-below choice depends on room above the word, and for the
 * start hand it also depends on the circle radius. canStandHandFitAbove stores lastPoint, which
 * computeStandHandAbove reads afterwards, so the two must run in that order.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Point
import android.graphics.PointF
import app.geometry.pointAlongLine
import app.immersive.menu.MagnifierDisplayData
import app.log.Logger
import app.magnifier.FingerMagnifier
import com.huawei.ixbeto.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class MagnifierControllerRefactor(
    private val magnifier: FingerMagnifier,
) {

    companion object {
        private const val TAG = "MagnifierControllerRefactor"
    }

    private val magnifierMargin by lazy {
        BaseAppUtil.getContext()?.resources?.getDimensionPixelSize(
            R.dimen.hos_sub_tab_margin_horizontal_12) ?: 0
    }

    private val magnifierHeight by lazy {
        val resources = BaseAppUtil.getContext().resources
        resources.getDimension(com.huawei.scanner.common.R.dimen.magnifier_height).toInt()
    }

    /**
     * Written by canStandHandFitAbove and read by computeStandHandAbove within the same update; it
     * starts at (0, 0) before any start-hand update.
     */
    private var lastPoint = PointF()

    fun hideMagnifier() {
        magnifier.dismiss()
    }

    /**
     * Indices up to 3 are read from handWordPoints, so the list needs at least four entries; a
     * null list does nothing.
     */
    fun updateMagnifier(magnifierDisplayData: MagnifierDisplayData) {
        if (!magnifierDisplayData.isDisplayable()) {
            Logger.logInfo(TAG, "updateMagnifierAtSpecialLocation, magnifierDisplayData invalid")
            return
        }
        val wordPoints = magnifierDisplayData.handWordPoints
        wordPoints?.let {
            if (magnifierDisplayData.choosingStartHand) {
                updateStandHand(wordPoints, magnifierDisplayData.handCircleRadius)
            } else {
                updateEndHand(wordPoints, magnifierDisplayData.handCircleRadius)
            }
        }
    }

    private fun updateEndHand(wordPoints: List<PointF>, circleRadius: Int) {
        val (p1, p2) = Pair(wordPoints[1], wordPoints[2])
        val hp = Point(((p1.x + p2.x) / 2).toInt(), ((p1.y + p2.y) / 2).toInt())
        val mp = if (canEndHandFitAbove(wordPoints)) {
            Logger.logInfo(TAG, "checkEndHandTop")
            val thp = Point(p1.x.toInt(), p1.y.toInt())
            computeEndHandAbove(hp, thp)
        } else {
            Logger.logInfo(TAG, "checkEndHandBottom")
            computeEndHandBelow(hp, wordPoints, circleRadius)
        }
        magnifier.updatePoints(hp, mp)
    }

    private fun updateStandHand(wordPoints: List<PointF>, handRadius: Int) {
        val (p1, p2) = Pair(wordPoints[0], wordPoints[3])
        val hp = Point(((p1.x + p2.x) / 2).toInt(), ((p1.y + p2.y) / 2).toInt())
        val mp = if (canStandHandFitAbove(wordPoints, handRadius)) {
            Logger.logInfo(TAG, "checkStandHandTop")
            computeStandHandAbove(hp, handRadius)
        } else {
            Logger.logInfo(TAG, "checkStandHandBottom")
            val thp = Point(p2.x.toInt(), p2.y.toInt())
            computeStandHandBelow(hp, thp)
        }
        magnifier.updatePoints(hp, mp)
    }

    private fun canEndHandFitAbove(wordPoints: List<PointF>): Boolean {
        val p2 = wordPoints[1]
        return p2.y - magnifierHeight - magnifierMargin >= 0
    }

    private fun canStandHandFitAbove(wordPoints: List<PointF>, circleRadius: Int): Boolean {
        val (p1, p2) = Pair(wordPoints[0], wordPoints[3])
        // Derived by pointAlongLine from p1, p2 and the radius, then kept for
        // computeStandHandAbove, which needs the same point.
        lastPoint = p1.pointAlongLine(p2, circleRadius.toFloat())
        // The circle radius is subtracted as well, so the fit test covers the handle circle and
        // the magnifier with its margin above it.
        return lastPoint.y - circleRadius - magnifierHeight - magnifierMargin >= 0
    }

    /**
     * Clears the handle circle below point 2: with p2.y = 500, radius 20, margin 12 and height
     * 200, the centre lands at 500 + 40 + 12 + 100 = 652.
     */
    private fun computeEndHandBelow(hp: Point, wordPoints: List<PointF>, circleRadius: Int): Point {
        val p2 = wordPoints[2]
        return Point(hp.x,
            Math.max(0,
                p2.y.toInt() + circleRadius * 2 + magnifierMargin + (magnifierHeight / 2)))

    }

    private fun computeEndHandAbove(hp: Point, p1: Point): Point {
        return Point(hp.x, Math.max(0, p1.y - (magnifierHeight / 2) - magnifierMargin))
    }

    private fun computeStandHandBelow(
        hp: Point, p2: Point,
    ): Point {
        return Point(hp.x, Math.max(0, p2.y + magnifierMargin + (magnifierHeight / 2)))
    }

    /**
     * Places the centre one radius, half a magnifier and the margin above lastPoint, clamped at 0.
     */
    private fun computeStandHandAbove(hp: Point, circleRadius: Int): Point {
        return Point(hp.x, Math.max(
            0,
            lastPoint.y.toInt() - circleRadius - (magnifierHeight / 2) - magnifierMargin)
        )
    }

}

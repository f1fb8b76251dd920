/*
 * Positions the finger magnifier next to whichever selection handle is being dragged.
 * updateMagnifier reads the start and end words from the view model and stops early unless both
 * words exist, both handle images are visible, a handle is being chosen and each word has at least
 * four points. It then maps two corner points of the relevant word into view coordinates and takes
 * their midpoint as the handle point. The magnifier centre goes above that point when there is
 * room up to y = 0 and below it otherwise, and both points are passed to magnifier.updatePoints.
 * Dimensions are read lazily from resources on first use.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.log.Logger
import app.magnifier.FingerMagnifier
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.R
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBinding
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class MagnifierController(
    private val vieModel: SelectionFragmentViewModel,
    private val binding: LayoutFragmentSelectionBinding,
    private val magnifier: FingerMagnifier,
) {

    companion object {
        private const val TAG = "MagnifierController"
    }

    /**
     * Half of the start_hand_error_margin dimension, or 0 without a context; computeEndHandBelow
     * doubles it again, so an odd size such as 41 becomes 20 and then 40.
     */
    private val handWidth by lazy {
        val resources = BaseAppUtil.getContext()?.resources
        val handWidth = resources?.getDimensionPixelSize(R.dimen.start_hand_error_margin) ?: 0
        handWidth / 2
    }

    /**
     * Gap kept between the magnifier and the word or handle; falls back to 0 when no context is
     * available.
     */
    private val magnifierMargin by lazy {
        BaseAppUtil.getContext()?.resources?.getDimensionPixelSize(
            R.dimen.hos_sub_tab_margin_horizontal_12) ?: 0
    }

    private val startHand: ImageView by lazy {
        binding.thirdImage
    }

    private val endHand: ImageView by lazy {
        binding.secondImage
    }

    private val magnifierHeight by lazy {
        val resources = BaseAppUtil.getContext().resources
        resources.getDimension(com.huawei.scanner.common.R.dimen.magnifier_height).toInt()
    }


    fun hideMagnifier() {
        magnifier.dismiss()
    }

    fun updateMagnifier(choosingStartHand: Boolean, choosingEndHand: Boolean) {
        // The start hand takes precedence: when both flags are true, only the start handle is
        // updated.
        val selection = vieModel.getSelectionInfo()
        val startWord = selection?.wordStart?.copy()
        val endWord = selection?.wordEnd?.copy()
        if (startWord == null || endWord == null) {
            Logger.logInfo(TAG, "word not valid")
            return
        }
        if (startHand.visibility != View.VISIBLE || endHand.visibility != View.VISIBLE) {
            Logger.logInfo(TAG, "hand not valid")
            return
        }
        if (!choosingStartHand && !choosingEndHand) {
            Logger.logInfo(TAG, "hand not choosing")
            return
        }
        if (startWord.points.size < 4 || endWord.points.size < 4) {
            Logger.logInfo(TAG, "word size not valid")
            return
        }
        if (choosingStartHand) {
            checkStandHand(startWord)
        } else {
            checkEndHand(endWord)
        }
    }

    // Maps an OCR point into view coordinates using the current scale and translation.
    private fun mapToView(point: Point): Point {
        val scale = vieModel.getScaleConfig().scale
        val x = point.x * scale + vieModel.getTranslateX()
        val y = point.y * scale + vieModel.getTranslateY()
        return Point(x.toInt(), y.toInt())
    }

    /**
     * The handle point is the midpoint of word points 1 and 2; the above-or-below check uses point
     * 1 alone.
     */
    private fun checkEndHand(endWord: OcrTextResult.WordInfo) {
        val p1 = mapToView(endWord.points[1])
        val p2 = mapToView(endWord.points[2])
        val hp = Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2)
        if (canEndHandFitAbove(p1)) {
            Logger.logInfo(TAG, "checkEndHandTop")
            val mp =
                computeEndHandAbove(hp, p1)
            magnifier.updatePoints(hp, mp)
        } else {
            Logger.logInfo(TAG, "checkEndHandBottom")
            val mp = computeEndHandBelow(hp)
            magnifier.updatePoints(hp, mp)
        }
    }

    private fun canEndHandFitAbove(p1: Point): Boolean {
        // With p1.y = 300, height 200 and margin 12 this gives 88 >= 0, so the magnifier goes
        // above, and computeEndHandAbove then places its centre at 300 - 100 - 12 = 188.
        return p1.y - magnifierHeight - magnifierMargin >= 0
    }

    private fun computeEndHandBelow(hp: Point): Point {
        // Below-placement is measured from the end handle image's top margin, not from the word,
        // stepping past the full hand size plus the margin and half the magnifier.
        val params = endHand.layoutParams as? ViewGroup.MarginLayoutParams
        val top = params?.topMargin ?: 0

        return Point(hp.x,
            Math.max(0, top + handWidth * 2 + magnifierMargin + (magnifierHeight / 2)))
    }

    private fun computeEndHandAbove(hp: Point, p1: Point): Point {
        return Point(hp.x, Math.max(0, p1.y - (magnifierHeight / 2) - magnifierMargin))
    }

    /**
     * The handle point is the midpoint of word points 0 and 3; the fit test depends only on the
     * start handle image's top margin.
     */
    private fun checkStandHand(startWord: OcrTextResult.WordInfo) {
        val p1 = mapToView(startWord.points[0])
        val p2 = mapToView(startWord.points[3])
        val hp = Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2)
        if (canStartHandFitAbove()) {
            Logger.logInfo(TAG, "checkStandHandTop")
            val mp = computeStandHandAbove(hp)
            magnifier.updatePoints(hp, mp)
        } else {
            Logger.logInfo(TAG, "checkStandHandBottom")
            val mp = computeStandHandBelow(hp, p2)
            magnifier.updatePoints(hp, mp)
        }
    }

    private fun canStartHandFitAbove(): Boolean {
        val params = startHand.layoutParams as? ViewGroup.MarginLayoutParams
        val top = params?.topMargin ?: 0

        return top - magnifierHeight - magnifierMargin >= 0
    }

    private fun computeStandHandBelow(
        hp: Point, p2: Point,
    ): Point {
        return Point(hp.x, Math.max(0, p2.y + magnifierMargin + (magnifierHeight / 2)))
    }

    private fun computeStandHandAbove(hp: Point): Point {
        val params = startHand.layoutParams as? ViewGroup.MarginLayoutParams
        val top = params?.topMargin ?: 0

        // The centre sits half a magnifier plus the margin above the handle image's top, clamped
        // at 0.
        return Point(hp.x, Math.max(0, top - magnifierHeight / 2 - magnifierMargin))
    }
}

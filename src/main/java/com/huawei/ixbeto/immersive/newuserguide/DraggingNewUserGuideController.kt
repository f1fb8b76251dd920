/*
 * Places a bubble-shaped guide next to a region of the image, mapped through the view model's
 * imageMatrix, and then makes it visible. Both show methods map the region rect and pick an anchor
 * point. showNewUserGuide uses the mapped centre, and showNewUserGuideAtTop uses the caller's y.
 * applyPosition turns the anchor into RelativeLayout margins through calculateValidLeftMargin,
 * which keeps the bubble inside the screen margins and moves its arrow to match. The bubble's
 * current width is read, so it should already be laid out; with width 0 the left edge equals the
 * anchor x. The "understand" button hides the bubble and runs the completion callback.
 */
package com.huawei.ixbeto.immersive.newuserguide

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.R
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import kotlin.math.sqrt

class DraggingNewUserGuideController(
    val context: Context,
    private val selectionFragmentViewModel: SelectionFragmentViewModelRefactor
) {

    private val hwBubbleLayoutPaddingHighlightedText by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_2_dp)
    }

    private val hwBubbleLayoutPaddingShortcutBar by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp)
    }

    /**
     * Minimum gap kept from each screen edge. Tablets use the 24 dp value and phones the dialog
     * margin.
     */
    private val hwBubbleLayoutPaddingMargin by lazy {
        if (ScreenUtil.isPad()) {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp)
        } else {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.dialog_margin)
        }
    }

    private val hwBubbleLayoutArrowWidth by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_22_dp)
    }

    private val screenHeight by lazy {
        BaseAppUtil.getRealScreenHeight()
    }

    fun showNewUserGuide(
        newUserGuideView: HwBubbleLayout,
        segmentedImageRect: Rect,
        y: Int,
        imageHeight: Int,
        completeCallback: (() -> Unit)?
    ) {
        Logger.logInfo("DraggingNewUserGuideController", "showNewUserGuide")
        // calculateNewUserGuidePosition returns true in every case, so the bubble is always shown.
        // y and imageHeight only reach a log line there.
        val isValidPosition = calculateNewUserGuidePosition(
            newUserGuideView,
            segmentedImageRect,
            y,
            imageHeight
        )
        if (isValidPosition) {
            Logger.logInfo("DraggingNewUserGuideController", "position valid, show view")
            // Each show replaces the earlier click listener, so only the latest completeCallback
            // runs.
            newUserGuideView.findViewById<HwButton>(R.id.tv_understand).apply {
                setOnClickListener {
                    hideView(newUserGuideView)
                    completeCallback?.invoke()
                }
            }
            newUserGuideView.visibility = View.VISIBLE
        }
    }

    private fun calculateNewUserGuidePosition(
        bubbleLayout: HwBubbleLayout,
        segmentedImageRect: Rect,
        y: Int,
        imageHeight: Int
    ): Boolean {
        Logger.logInfo("DraggingNewUserGuideController", "calculateNewUserGuidePosition: $y, $imageHeight")
        val rect = Rect(segmentedImageRect)
        val highlightedTextRectF = RectF(rect)
        // mapRect rewrites the copy in place into the image matrix's display coordinates. The
        // caller's rect is untouched.
        selectionFragmentViewModel.imageMatrix.mapRect(highlightedTextRectF)
        // This becomes the top margin, so the bubble's top edge sits at the vertical centre of the
        // region.
        val centerY = highlightedTextRectF.centerY().toInt()
        applyPosition(bubbleLayout, Point(highlightedTextRectF.centerX().toInt(), centerY))
        return true
    }

    private fun calculateValidLeftMargin(bubbleLayout: HwBubbleLayout, newUserGuidePoint: Point): Int {
        Logger.logInfo("DraggingNewUserGuideController", "calculateValidLeftMargin")

        val screenWidth = BaseAppUtil.getRealScreenWidth()
        // Centres the bubble on the anchor. With x = 500 and width 400, expectedLeft is 300.
        val expectedLeft = newUserGuidePoint.x - bubbleLayout.width / 2

        // Gap between the bubble edge and the arrow centre
        val arrowBubbleGap = (2 * (2 - sqrt(2.0)) * bubbleLayout.bubbleRadius).toInt() + hwBubbleLayoutArrowWidth / 2
        // The bubble is pinned to the left margin. The arrow offset is measured from the bubble's
        // left edge and floored at 0: x = 100, margin 48 and gap 29 give 23.
        return if (expectedLeft < hwBubbleLayoutPaddingMargin) {
            Logger.logInfo("DraggingNewUserGuideController", "new user guide is align parent left")
            bubbleLayout.setArrowPosition(
                (newUserGuidePoint.x - hwBubbleLayoutPaddingMargin - arrowBubbleGap).coerceAtLeast(0)
            )
            hwBubbleLayoutPaddingMargin
        } else if (expectedLeft + bubbleLayout.width > screenWidth - hwBubbleLayoutPaddingMargin) {
            Logger.logInfo("DraggingNewUserGuideController", "new user guide is align parent right")
            val realLeft = (screenWidth - bubbleLayout.width - hwBubbleLayoutPaddingMargin)
                .coerceAtLeast(hwBubbleLayoutPaddingMargin)
            bubbleLayout.setArrowPosition(
                (newUserGuidePoint.x - realLeft - arrowBubbleGap).coerceAtLeast(0)
            )
            realLeft
        } else {
            bubbleLayout.setArrowPositionCenter(true)
            expectedLeft
        }
    }

    /**
     * INVISIBLE keeps the view's layout space. A view that is already hidden or gone is left as it
     * is.
     */
    fun hideView(newUserGuideView: View) {
        if (newUserGuideView.visibility == View.VISIBLE) {
            newUserGuideView.visibility = View.INVISIBLE
        }
    }

    private fun applyPosition(bubbleLayout: HwBubbleLayout, newUserGuidePoint: Point) {
        (bubbleLayout.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = newUserGuidePoint.y
            // Besides returning the margin, this call sets the arrow position on the bubble.
            marginStart = calculateValidLeftMargin(bubbleLayout, newUserGuidePoint)
            bubbleLayout.layoutParams = this
            // Stores the bubble's intended bounds from the new margins and the current size, where
            // other code can read them through the tag.
            bubbleLayout.tag =
                Rect(marginStart, topMargin, marginStart + bubbleLayout.width, topMargin + bubbleLayout.height)
        }
    }

    /**
     * Same flow as showNewUserGuide, but the top margin is the given y. The region only sets the
     * horizontal anchor, and imageHeight is not used.
     */
    fun showNewUserGuideAtTop(
        newUserGuideView: HwBubbleLayout,
        segmentedImageRect: Rect,
        y: Int,
        imageHeight: Int,
        completeCallback: (() -> Unit)?
    ) {
        Logger.logInfo("DraggingNewUserGuideController", "showNewUserGuideAtTop")
        val rect = Rect(segmentedImageRect)
        val highlightedTextRectF = RectF(rect)
        selectionFragmentViewModel.imageMatrix.mapRect(highlightedTextRectF)
        applyPosition(newUserGuideView, Point(highlightedTextRectF.centerX().toInt(), y))
        newUserGuideView.findViewById<HwButton>(R.id.tv_understand).apply {
            setOnClickListener {
                hideView(newUserGuideView)
                completeCallback?.invoke()
            }
        }
        newUserGuideView.visibility = View.VISIBLE
    }
}

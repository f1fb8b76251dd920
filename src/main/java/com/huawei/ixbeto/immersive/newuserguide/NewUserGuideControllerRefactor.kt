/*
 * Shows a one-time bubble guide next to the OCR text line closest to the screen center, and keeps
 * it placed as the image matrix changes. showNewUserGuide checks a preference flag, then calls
 * calculateNewUserGuidePosition, which picks the line from the view model's selection info and
 * maps it through the view model's image matrix. It rejects lines that fall outside the top and
 * bottom offsets, and otherwise posts the layout step. layoutGuide stores the bubble bounds in
 * highlightRect and the view tag, and transformMatrix holds the matrix last applied so
 * updateNewUserGuide can skip work when it is unchanged. Confirming the guide sets the flag, so
 * later calls return early.
 */
package com.huawei.ixbeto.immersive.newuserguide

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout
import app.log.Logger
import app.util.ActivityLauncher
import app.guide.report.NewUserGuideReporter
import app.ocr.RectUtils
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.common.R
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import kotlin.math.sqrt

/**
 * The controller of NewUserGuide.
 */
class NewUserGuideControllerRefactor(val context: Context, private val contentSelectionViewModel: SelectionFragmentViewModelRefactor) {
    /**
     * Reports guide show and hide events.
     */
    private val guideTracker = NewUserGuideReporter()

    /**
     * Pixel sizes and screen dimensions are resolved lazily, on first use, from the context and
     * device utilities.
     */
    private val hwBubbleLayoutPaddingHighlightedText by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_2_dp)
    }

    private val hwBubbleLayoutPaddingShortcutBar: Int by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp)
    }

    private val hwBubbleLayoutPaddingMargin: Int by lazy {
        if (ScreenUtil.isPad()) {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_12_dp)
        } else {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_10_dp)
        }
    }

    private val hwBubbleLayoutArrowWidth: Int by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_22_dp)
    }

    private val screenWidth by lazy {
        BaseAppUtil.getRealScreenWidth()
    }

    private val screenHeight by lazy {
        BaseAppUtil.getRealScreenHeight()
    }

    /**
     * Bubble bounds from the last layoutGuide run, in the same coordinates as the layout margins;
     * updateNewUserGuide maps a copy of it.
     */
    private var highlightRect = RectF()

    /**
     * Matrix last applied to a position; compared by value in updateNewUserGuide to detect
     * changes.
     */
    private var transformMatrix = Matrix()

    fun showNewUserGuide(newUserGuideView: HwBubbleLayout, topOffset: Int, bottomOffset: Int) {
        Logger.logInfo(TAG, "showNewUserGuide")
        if (PreferenceUtil.readBoolean(HAS_TEXT_SELECTED_END, false)) {
            Logger.error(TAG, "new user guide shown before")
            return
        }
        // The also block wires the button, queues showing and reports only when positioning
        // succeeds; the shouldShowGuide check then rereads the flag, so the stored showing state
        // is true only if positioning succeeded and the guide is still unconfirmed.
        val newUserGuideShowing = calculateNewUserGuidePosition(newUserGuideView, topOffset, bottomOffset).also { showSuccess ->
            if (showSuccess) {
                newUserGuideView.findViewById<HwButton>(R.id.bt_new_user_guide_confirm).setOnClickListener {
                    onGuideConfirmClicked(newUserGuideView)
                }
                // Posted after the layout runnable queued inside calculateNewUserGuidePosition, so
                // margins are applied before the bubble becomes visible.
                newUserGuideView.post {
                    showLayout(newUserGuideView)
                }
                guideTracker.reportShow()
            }
        } && shouldShowGuide()
        PreferenceUtil.writeBoolean(IS_NEW_USER_GUIDE_SHOWING, newUserGuideShowing)
    }

    private fun shouldShowGuide(): Boolean {
        return !PreferenceUtil.readBoolean(HAS_TEXT_SELECTED_END, false)
    }

    fun updateNewUserGuide(newUserGuideView: HwBubbleLayout) {
        Logger.debug(TAG, "updateNewUserGuide")
        val transform = contentSelectionViewModel.imageMatrix
        // Matrix equality compares values, so an unchanged transform leaves the layout untouched.
        if (transform == transformMatrix) {
            return
        }
        val rect = RectF(highlightRect)
        contentSelectionViewModel.imageMatrix.mapRect(rect)
        val layoutParams = newUserGuideView.layoutParams as RelativeLayout.LayoutParams
        // Centers the bubble on the mapped rect: centerX 500 and width 300 give marginStart 350.
        layoutParams.marginStart = rect.centerX().toInt() - newUserGuideView.width / 2
        layoutParams.topMargin = rect.top.toInt()
        newUserGuideView.layoutParams = layoutParams
        newUserGuideView.tag = Rect().also { highlightRect.roundOut(it) }
        transformMatrix = Matrix(contentSelectionViewModel.imageMatrix)
    }

    /**
     * 1、pick the text line closest to the screen center.
     * 2、if we can find a valid position, return true.
     */
    private fun calculateNewUserGuidePosition(newUserGuideView: HwBubbleLayout, topOffset: Int, bottomOffset: Int): Boolean {
        Logger.logInfo(TAG, "calculateNewUserGuidePosition: $topOffset, $bottomOffset")
        val ocrPointList = getOcrPointList()
        if (ocrPointList.isNullOrEmpty()) {
            Logger.error(TAG, "invalid ocrPointList")
            return false
        }
        // Measures the distance from the screen center to each quad's bounding-box center,
        // truncated to Int; ties keep the first line. The fallback 0 is unreachable here because
        // empty lists returned earlier.
        val closestIndex =
            ocrPointList.withIndex().minByOrNull { (_, quad) ->
                val screenCenter = Point(screenWidth / 2, screenHeight / 2)
                val rectF = RectF(getMinX(quad), getMinY(quad), getMaxX(quad), getMaxY(quad))
                RectUtils.distance(screenCenter, Point(rectF.centerX().toInt(), rectF.centerY().toInt())).toInt()
            }?.index ?: 0
        val rectArray = RectF(
            getMinX(ocrPointList[closestIndex]),
            getMinY(ocrPointList[closestIndex]),
            getMaxX(ocrPointList[closestIndex]),
            getMaxY(ocrPointList[closestIndex])
        )
        // mapRect replaces the rect with the bounding box of its transformed corners.
        contentSelectionViewModel.imageMatrix.mapRect(rectArray)
        // Remember the matrix the position was computed with
        transformMatrix = Matrix(contentSelectionViewModel.imageMatrix)
        // For example, topOffset 200 and a mapped top of 150 reject the line. A bottom at or below
        // screenHeight minus bottomOffset is rejected as well.
        if (rectArray.top < topOffset || rectArray.bottom >= screenHeight - bottomOffset) {
            return false
        }
        // Deferred so the bubble's measured width and height are available when margins are
        // computed.
        newUserGuideView.post {
            updateGuideAfterLayout(newUserGuideView, rectArray, bottomOffset)
        }
        return true
    }

    /**
     * The four min/max helpers read indices 0 to 3, so each quad must hold at least four points;
     * any further points are ignored.
     */
    private fun getMaxX(ocrPoints: List<Point>): Float {
        return (ocrPoints[0].x.coerceAtLeast(ocrPoints[1].x)).coerceAtLeast(ocrPoints[2].x.coerceAtLeast(ocrPoints[3].x)).toFloat()
    }

    private fun getMaxY(ocrPoints: List<Point>): Float {
        return (ocrPoints[0].y.coerceAtLeast(ocrPoints[1].y)).coerceAtLeast(ocrPoints[2].y.coerceAtLeast(ocrPoints[3].y)).toFloat()
    }

    private fun getMinX(ocrPoints: List<Point>): Float {
        return (ocrPoints[0].x.coerceAtMost(ocrPoints[1].x)).coerceAtMost(ocrPoints[2].x.coerceAtMost(ocrPoints[3].x)).toFloat()
    }

    private fun getMinY(ocrPoints: List<Point>): Float {
        return (ocrPoints[0].y.coerceAtMost(ocrPoints[1].y)).coerceAtMost(ocrPoints[2].y.coerceAtMost(ocrPoints[3].y)).toFloat()
    }

    /**
     * Copies each OCR line's points into android Points; if there are no lines, an empty list is
     * passed to adjustQuads, whose nullable result is returned as is.
     */
    private fun getOcrPointList(): List<List<Point>>? {
        val lines = contentSelectionViewModel.getSelectionInfoFlow().value?.textResult?.lines
        val pointList = mutableListOf<List<Point>>()
        lines?.forEach {
            val points = mutableListOf<Point>()
            for (point in it.points) {
                points.add(Point(point.x, point.y))
            }
            pointList.add(points)
        }
        return WhiteBackgroundDrawer().adjustQuads(pointList)
    }

    /**
     * Order: persist the flag first, then hide with type 0, then tell the view model the guide is
     * finished.
     */
    private fun onGuideConfirmClicked(newUserGuideView: HwBubbleLayout) {
        recordTextSelectedEnd()
        hideNewUserGuide(newUserGuideView, 0)
        contentSelectionViewModel.updateUserGuideFinishedStatus(true)
    }

    private fun recordTextSelectedEnd() {
        Logger.logInfo(TAG, "recordTextSelectedEnd")
        PreferenceUtil.writeBoolean(HAS_TEXT_SELECTED_END, true)
    }

    /**
     * Reports only on a VISIBLE to INVISIBLE change, so repeated hides produce one report; callers
     * other than confirm report type 1 by default.
     */
    fun hideNewUserGuide(newUserGuideView: View, hideType: Int = 1) {
        Logger.logInfo(TAG, "hideNewUserGuide, visibility: ${newUserGuideView.visibility}")
        if (newUserGuideView.visibility == View.VISIBLE) {
            newUserGuideView.visibility = View.INVISIBLE
            guideTracker.reportHide(hideType)
        }
    }

    private fun updateGuideAfterLayout(
        newUserGuideView: HwBubbleLayout,
        rectArray: RectF,
        bottomOffset: Int
    ) {
        val rect = Rect()
        rectArray.roundOut(rect)
        layoutGuide(newUserGuideView, rect, bottomOffset)
    }

    /**
     * Top margin may flip the arrow direction and start margin sets the arrow offset; marginEnd is
     * always the side padding.
     */
    private fun layoutGuide(newUserGuideView: HwBubbleLayout, rectArray: Rect, bottomOffset: Int) {
        val layoutParams: RelativeLayout.LayoutParams =
            newUserGuideView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = calculateValidTopMargin(newUserGuideView, rectArray, bottomOffset)
        layoutParams.marginStart = calculateValidLeftMargin(newUserGuideView, rectArray)
        layoutParams.marginEnd = hwBubbleLayoutPaddingMargin
        newUserGuideView.layoutParams = layoutParams
        val rect = Rect(
            layoutParams.marginStart,
            layoutParams.topMargin,
            layoutParams.marginStart + newUserGuideView.width,
            layoutParams.topMargin + newUserGuideView.height
        )
        // Built from the margins and current size, so it records the bubble's own bounds, not the
        // text line's.
        highlightRect = RectF(rect)
        newUserGuideView.tag = Rect().also { highlightRect.roundOut(it) }
    }

    private fun calculateValidLeftMargin(newUserGuideView: HwBubbleLayout, rectArray: Rect): Int {
        Logger.logInfo(TAG, "calculateValidLeftMargin")
        val viewWidth = BaseAppUtil.getRealScreenWidth()
        val position = rectArray.exactCenterX().toInt()
        val margin = position - newUserGuideView.width / 2
        // Offset of the arrow center from the bubble edge, derived from the bubble radius and the arrow width
        val paddingMarginV2 =
            ((2 - sqrt(2.0)) * 2 * newUserGuideView.bubbleRadius).toInt() + hwBubbleLayoutArrowWidth / 2
        return when {
            // Too far left: position 100, width 300 gives margin −50, so the bubble starts at the
            // padding and the arrow is set to 100 − padding − paddingMarginV2, at least 0.
            margin < hwBubbleLayoutPaddingMargin -> {
                Logger.logInfo(TAG, "new user guide is align parent left")
                newUserGuideView.setArrowPosition((position - hwBubbleLayoutPaddingMargin - paddingMarginV2).coerceAtLeast(0))
                hwBubbleLayoutPaddingMargin
            }
            newUserGuideView.width + margin > viewWidth - hwBubbleLayoutPaddingMargin -> {
                Logger.logInfo(TAG, "new user guide is align parent right")
                // Clamped to at least the padding, so a bubble wider than the screen still starts
                // at the left padding.
                val endMargin =
                    (viewWidth - newUserGuideView.width - hwBubbleLayoutPaddingMargin).coerceAtLeast(hwBubbleLayoutPaddingMargin)
                newUserGuideView.setArrowPosition((position - endMargin - paddingMarginV2).coerceAtLeast(0))
                endMargin
            }
            else -> {
                // Only when the bubble fits between both paddings is it centered on the line with
                // a centered arrow.
                newUserGuideView.setArrowPositionCenter(true)
                margin
            }
        }
    }

    private fun calculateValidTopMargin(newUserGuideView: HwBubbleLayout, rectArray: Rect, bottomOffset: Int): Int {
        Logger.logInfo(TAG, "calculateValidTopMargin")
        // Places the bubble below the text by default. With screenHeight 2000, bottomOffset 100, a
        // 60px bar gap, text bottom 1700, 5px padding and height 200, 1705 + 200 exceeds 1840, so
        // the bubble goes above the text with a bottom arrow.
        return (rectArray.bottom + hwBubbleLayoutPaddingHighlightedText).also {
            if (it + newUserGuideView.height > screenHeight - bottomOffset - hwBubbleLayoutPaddingShortcutBar) {
                Logger.logInfo(TAG, "new user guide is at the bottom")
                newUserGuideView.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM)
                return rectArray.top - newUserGuideView.height - hwBubbleLayoutPaddingHighlightedText
            }
        }
    }

    private fun showLayout(newUserGuideView: HwBubbleLayout) {
        newUserGuideView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Preference written by showNewUserGuide to record whether the guide is on screen.
         */
        private const val IS_NEW_USER_GUIDE_SHOWING = "is_new_user_guide_showing"

        /**
         * Preference set on confirm; when true, showNewUserGuide exits before any layout.
         */
        private const val HAS_TEXT_SELECTED_END = "hasTextSelectedEnd"

        private const val TAG = "NewUserGuideControllerRefactor"
    }
}

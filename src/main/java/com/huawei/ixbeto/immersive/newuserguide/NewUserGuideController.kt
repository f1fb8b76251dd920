/*
 * Positions and shows a bubble hint next to the recognized text line nearest the center of the
 * visible image, and stores a preference flag once the user confirms it. showNewUserGuide asks the
 * view model for each line's corner points and picks the nearest line. It scales that line's box
 * for long bitmaps and gives up if the box lies outside the band between topMargin and the bottom
 * navigation. Otherwise it sets the bubble's margins, arrow direction and arrow position. The
 * pixel dimensions are read from resources lazily, on first use.
 */
package com.huawei.ixbeto.immersive.newuserguide

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import app.log.Logger
import app.util.ActivityLauncher
import app.guide.report.NewUserGuideReporter
import app.ocr.RectUtils
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.common.R
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import kotlin.math.max

class NewUserGuideController(val context: Context, private val viewModel: SelectionFragmentViewModel) {
    private val userGuideTracker = NewUserGuideReporter()
    /**
     * Line coordinates are offset by this margin relative to the screen: it is added when a box is
     * compared with screen-sized limits and subtracted again when producing margins inside the
     * layout.
     */
    private val rootLayoutMargin: Int by lazy {
        if (ScreenUtil.isPad()) {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.root_layout_margin_pad)
        } else {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.root_layout_margin_phone)
        }
    }

    private val highlightedTextPadding: Int by lazy { ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_2_dp) }

    private val shortcutBarPadding: Int by lazy { ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp) }

    private val bubbleMargin: Int by lazy {
        if (ScreenUtil.isPad()) {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp)
        } else {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.dialog_margin)
        }
    }

    private val arrowWidth: Int by lazy { ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_22_dp) }

    private val screenHeight: Int by lazy { BaseAppUtil.getRealScreenHeight() }

    /**
     * The listener is attached, the bubble made visible and a show event reported only when a
     * position was found; otherwise the view is left untouched. Confirming hides with event type 0
     * rather than the default 1.
     */
    fun showNewUserGuide(newUserGuideView: HwBubbleLayout, topMargin: Int, bottomNaviHeight: Int) {
        Logger.i(TAG, "showNewUserGuide")
        if (calculateNewUserGuidePosition(newUserGuideView, topMargin, bottomNaviHeight)) {
            val confirmButton = newUserGuideView.findViewById<HwButton>(R.id.edit_confirm)
            confirmButton.setOnClickListener {
                recordTextSelectedEnd()
                hideView(newUserGuideView, 0)
            }
            newUserGuideView.visibility = View.VISIBLE
            userGuideTracker.reportShow()
        }
    }

    /**
     * A missing key reads as false, so the guide stays due until recordTextSelectedEnd has run
     * once.
     */
    fun shouldShowNewUserGuide() = !PreferenceUtil.readBoolean("hasTextSelectedEnd", false)

    fun recordTextSelectedEnd() {
        Logger.i(TAG, "recordTextSelectedEnd")
        PreferenceUtil.writeBoolean("hasTextSelectedEnd", true)
    }

    fun hideView(newUserGuideView: View, eventType: Int = 1) {
        // The visibility check keeps a repeated call from reporting a second hide. INVISIBLE keeps
        // the bubble's layout space.
        if (newUserGuideView.visibility == View.VISIBLE) {
            newUserGuideView.visibility = View.INVISIBLE
            userGuideTracker.reportHide(eventType)
        }
    }

    private fun calculateNewUserGuidePosition(hwBubbleLayout: HwBubbleLayout, topMargin: Int, bottomNaviHeight: Int): Boolean {
        Logger.i(TAG, "calculateNewUserGuidePosition: $topMargin, $bottomNaviHeight")
        val buildLinePoints = viewModel.buildLinePoints()
        // Null or empty means no recognized lines, so there is nothing to point at and no guide is
        // shown.
        if (buildLinePoints.isNullOrEmpty()) {
            Logger.e(TAG, "invalid ocrPointList")
            return false
        }

        // Pick the text line whose center is nearest to the center of the visible area
        var minDistance = Int.MAX_VALUE
        // Starts at 0 and is replaced only on a strictly smaller distance, so ties go to the
        // earliest line.
        var nearestIndex = 0
        buildLinePoints.forEachIndexed { index, points ->
            val center = Point(viewModel.getVisibleWidth() / 2, viewModel.getVisibleHeight() / 2)
            val lineRect = getRect(points)
            val distance = RectUtils.distance(center, Point(lineRect.centerX(), lineRect.centerY())).toInt()
            if (distance < minDistance) {
                minDistance = distance
                nearestIndex = index
            }
        }

        val rect = getRect(buildLinePoints[nearestIndex]).apply {
            left = calculateScreenRatio(left)
            right = calculateScreenRatio(right)
            top = calculateScreenRatio(top)
            bottom = calculateScreenRatio(bottom)
        }

        // Rejects a line hidden above topMargin or reaching the navigation bar. For example, with
        // screenHeight 2340, bottomNaviHeight 120 and rootLayoutMargin 24, a bottom of 2200 gives
        // 2224 >= 2220 and is rejected.
        if (rect.top + rootLayoutMargin < topMargin || rect.bottom + rootLayoutMargin >= screenHeight - bottomNaviHeight) {
            return false
        }
        calculateLayoutParams(hwBubbleLayout, rect, bottomNaviHeight)
        return true
    }

    /**
     * Takes the axis-aligned bounding box of the first four points, so a tilted line gets its
     * enclosing rectangle. A list shorter than four throws IndexOutOfBoundsException.
     */
    private fun getRect(point: List<Point>) = Rect(point.getMinX(), point.getMinY(), point.getMaxX(), point.getMaxY())

    private fun List<Point>.getMinX() = minOf(minOf(this[0].x, this[1].x), minOf(this[2].x, this[3].x))

    private fun List<Point>.getMaxX() = maxOf(maxOf(this[0].x, this[1].x), maxOf(this[2].x, this[3].x))

    private fun List<Point>.getMaxY() = maxOf(maxOf(this[0].y, this[1].y), maxOf(this[2].y, this[3].y))

    private fun List<Point>.getMinY() = minOf(minOf(this[0].y, this[1].y), minOf(this[2].y, this[3].y))

    /**
     * Only long bitmaps whose visible width exceeds the model width are scaled. For example,
     * visible 1080 over width 540 gives ratio 2, and with scale 2.0 a value of 300 becomes 600
     * (truncated toward zero).
     */
    private fun calculateScreenRatio(value: Int) = if (viewModel.isLongBitmap()) {
        val ratio = viewModel.getVisibleWidth() / viewModel.getWidth().toFloat()
        if (ratio > 1) {
            (value * viewModel.getBitmapScale()).toInt()
        } else {
            value
        }
    } else {
        value
    }

    private fun calculateLayoutParams(hwBubbleLayout: HwBubbleLayout, rect: Rect, bottomNaviHeight: Int) {
        (hwBubbleLayout.layoutParams as RelativeLayout.LayoutParams).apply {
            this.topMargin = calculateValidTopMargin(hwBubbleLayout, rect, bottomNaviHeight)
            this.marginStart = calculateValidLeftMargin(hwBubbleLayout, rect)
            this.marginEnd = bubbleMargin
            hwBubbleLayout.layoutParams = this
            // width and height are the sizes from the last layout pass and are 0 before the first
            // one. The tag keeps the bubble's bounds in layout coordinates.
            val rect = Rect(this.marginStart, this.topMargin, this.marginStart + hwBubbleLayout.width, this.topMargin + hwBubbleLayout.height)
            hwBubbleLayout.tag = rect
        }
    }

    private fun calculateValidTopMargin(hwBubbleLayout: HwBubbleLayout, rect: Rect, bottomNaviHeight: Int): Int {
        Logger.i(TAG, "calculateValidTopMargin")
        // By default the bubble sits below the line. If its bottom would pass the navigation bar
        // and shortcut padding, it moves above the line with the arrow at the bottom. For example,
        // with bottom 1800, padding 6, root margin 24 and height 400: 1830+400=2230 >
        // 2340-120-72=2148, so it goes above.
        val arrowUpTopMargin = rect.bottom + highlightedTextPadding + rootLayoutMargin
        return if (arrowUpTopMargin + hwBubbleLayout.height > screenHeight - bottomNaviHeight - shortcutBarPadding) {
            Logger.i(TAG, "new user guide is at the bottom")
            hwBubbleLayout.arrowDirection = HwBubbleLayout.ArrowDirection.BOTTOM
            rect.top - hwBubbleLayout.height - highlightedTextPadding
        } else {
            arrowUpTopMargin - rootLayoutMargin
        }
    }

    private fun calculateValidLeftMargin(hwBubbleLayout: HwBubbleLayout, rect: Rect): Int {
        Logger.i(TAG, "calculateValidLeftMargin")
        val realScreenWidth = BaseAppUtil.getRealScreenWidth()
        val centerX = rect.exactCenterX().toInt()
        // This would center the bubble horizontally on the line's center.
        val leftMargin = centerX - hwBubbleLayout.width / 2
        // Space taken by the rounded bubble corner plus half of the arrow
        val count = 2 * (2 - Math.sqrt(2.0))
        // For example, with bubbleRadius 20 and arrowWidth 66 this gives 23+33=56 px.
        val arrowMargin = (count * hwBubbleLayout.bubbleRadius).toInt() + arrowWidth / 2
        // Past the left screen edge the bubble is pinned bubbleMargin from the left. The arrow
        // offset runs from the bubble start to the line center, less arrowMargin, and never goes
        // below 0.
        return if (rootLayoutMargin + leftMargin < bubbleMargin) {
            Logger.i(TAG, "new user guide is align parent left")
            val arrowPosition = centerX + rootLayoutMargin - bubbleMargin - arrowMargin
            hwBubbleLayout.arrowPosition = max(arrowPosition, 0)
            bubbleMargin - rootLayoutMargin
        } else if (rootLayoutMargin + leftMargin + hwBubbleLayout.width > realScreenWidth - bubbleMargin) {
            Logger.i(TAG, "new user guide is align parent right")
            // offset is the bubble's screen start. It never drops below bubbleMargin even when the
            // bubble is wider than the space left.
            val offset = max(realScreenWidth - hwBubbleLayout.width - bubbleMargin, bubbleMargin)
            val arrowPosition = centerX + rootLayoutMargin - offset - arrowMargin
            hwBubbleLayout.arrowPosition = max(arrowPosition, 0)
            offset - rootLayoutMargin
        } else {
            // Fits without clamping, so the arrow stays centered under the line.
            hwBubbleLayout.setArrowPositionCenter(true)
            leftMargin
        }
    }

    companion object {
        private const val TAG = "NewUserGuideController"
    }
}

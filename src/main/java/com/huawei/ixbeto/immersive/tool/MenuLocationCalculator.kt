/*
 * Computes where a floating selection menu's top-left corner goes in window coordinates, given the
 * current text selection. calculatePoint maps the selection handles and word corners from content
 * space to window space using the view model's scale and translation. It then tries four
 * placements in a fixed order and clamps whichever matches first. If none matches,
 * getLineBoundaryPoint looks at the OCR lines the selection covers and picks the topmost point
 * among those inside or straddling the visible area. All checks share lazily read dimensions, and
 * shortCardHeight reserves space at the bottom of the window.
 */
package com.huawei.ixbeto.immersive.tool

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import com.huawei.common.bean.ocr.OcrTextResult
import app.log.Logger
import app.selection.model.TextSelectResultData
import app.util.ActivityLauncher
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlin.math.max
import kotlin.math.min

class MenuLocationCalculator(val context: Context, private val selectionViewModel: SelectionFragmentViewModel) {

    companion object {
        private const val TAG = "MenuLocationCalculator"
    }

    /**
     * Read from resources on first access. It is the minimum menu y and is also subtracted in
     * every bottom bound.
     */
    private val menuSafeMarginToWindowVer by lazy {
        context?.let {
            ActivityLauncher.getDimensionPixelSizeOf(
                it,
                R.dimen.menu_safe_margin_to_window_ver
            )
        } ?: 0
    }
    /**
     * Horizontal margin that clampX keeps on both the left and right sides of the window.
     */
    private val menuSafeMarginToWindowHon by lazy {
        context?.let {
            ActivityLauncher.getDimensionPixelSizeOf(
                it,
                R.dimen.menu_safe_margin_to_window_hon
            )
        } ?: 0
    }
    private val menuMarginToHand by lazy {
        context?.let { ActivityLauncher.getDimensionPixelSizeOf(it, R.dimen.menu_margin_to_hand) } ?: 0
    }
    private val handWidth by lazy {
        context?.let { ActivityLauncher.getDimensionPixelSizeOf(it, R.dimen.hand_width) } ?: 0
    }
    private val mainPageMargin by lazy {
        context?.let {
            ActivityLauncher.getDimensionPixelSizeOf(
                it,
                R.dimen.main_page_margin_main
            )
        } ?: 0
    }

    /**
     * Bottom reserve that the menu must stay above. With a navigation bar it is card height plus
     * the margin to the bar plus the bar height minus the page margin. Without one it is card
     * height minus the page margin. For example, a card of 200, margin 16, bar 48 and page margin
     * 24 give 240 with the bar and 176 without.
     */
    private val shortCardHeight by lazy {
        var result =
            ActivityLauncher.getDimensionPixelSizeOf(context,
                R.dimen.menu_short_card_height)
        if (ScreenUtil.isNavigationBarShow()) {
            result += ActivityLauncher.getDimensionPixelSizeOf(context,
                R.dimen.menu_short_card_margin_to_navigation_bar) +
                ScreenUtil.getVirtualBarHeight(context) - mainPageMargin
        } else {
            result += -mainPageMargin
        }
        result
    }

    /**
     * get point to show menu
     */
    fun calculatePoint(selectedText: TextSelectResultData, selectMenuHeight: Int, selectMenuWidth: Int): PointF? {
        val bottomLeft = selectedText.wordStart.copy()
        val topRight = selectedText.wordEnd.copy()

        // Corners are read by index below (index 1 and the last one), so a word with fewer than
        // four corners yields null.
        if (!hasFourPoints(bottomLeft) || !hasFourPoints(topRight)) {
            Logger.info(TAG, "caculatePoint error")
            return null
        }
        val scale = selectionViewModel.getScaleConfig().scale
        val tmpBeginControlPoint = selectedText.startHandPosition
        val tmpEndControlPoint = selectedText.endHandPosition
        //计算selectedText的代表性点以计算显示卡片的方位
        val beginControlPointX = tmpBeginControlPoint.x * scale + originX()
        val beginControlPointY = tmpBeginControlPoint.y * scale + originY()
        val endControlPointX = tmpEndControlPoint.x * scale + originX()
        val endControlPointY = tmpEndControlPoint.y * scale + originY()
        // The start word's last corner and the end word's corner 1 are the anchors for the third
        // and fourth placements.
        val bottomRight = bottomLeft.points.last()
        val topLeft = topRight.points[1]
        val bottomRightX = bottomRight.x * scale + originX()
        val bottomRightY = bottomRight.y * scale + originY()
        val topLeftX = topLeft.x * scale + originX()
        val topLeftY = topLeft.y * scale + originY()


        val height = selectionViewModel.getVisibleHeight().toFloat()
        val screenTopPadding = menuSafeMarginToWindowVer.toFloat()
        // Lowest allowed menu top. For example, 2000 − 32 − 120 − 240 = 1608.
        val screenFinalHeight = height - menuSafeMarginToWindowVer - selectMenuHeight - shortCardHeight
        // The first matching branch wins. Here the start handle is low enough for the menu to sit
        // above it: top = handleY − menu height − hand margin, never above the safe margin. For
        // example, 500 − 120 − 16 = 364.
        val menuPosition = if (isInUpperArea(beginControlPointY, selectMenuHeight)) {
            PointF(
                clampX(beginControlPointX, selectMenuWidth),
                max(beginControlPointY - (selectMenuHeight + menuMarginToHand), screenTopPadding)
            )
        } else if (fitsBelowSelection(endControlPointY, selectMenuHeight)) {
            // Places the menu under the end handle, clearing the handle width plus the margin, and
            // caps it at screenFinalHeight.
            PointF(clampX(endControlPointX, selectMenuWidth),
                min(endControlPointY + handWidth + menuMarginToHand, screenFinalHeight)
            )
        } else if (beginControlPointY >= 0 && fitsAboveSelection(bottomRightY, selectMenuWidth)) {
            // Needs the start handle on screen (y ≥ 0) and the check on the start word's last
            // corner to pass. The menu then goes just under that corner.
            PointF(clampX(bottomRightX, selectMenuWidth),
                min(bottomRightY + menuMarginToHand, screenFinalHeight)
            )
        } else if (isInLowerArea(topLeftY, selectMenuHeight) && endControlPointY + handWidth < height) {
            // Places the menu above the end word's corner 1, clamped between screenTopPadding and
            // the top of the bottom reserve, provided the end handle still ends above the visible
            // height.
            PointF(clampX(topLeftX, selectMenuWidth),
                max(
                    min(
                        topLeftY - (selectMenuHeight + menuMarginToHand),
                        height - shortCardHeight - selectMenuHeight - menuSafeMarginToWindowVer
                    ),
                    screenTopPadding
                )
            )
        } else {
            // Fallback for when no anchor fits, such as a selection taller than the view. It
            // yields null when no line boundary point is found.
            val bestPoint = getLineBoundaryPoint() ?: return null
            val premiumResultY = bestPoint.y * scale + originY()
            val premiumResultX = bestPoint.x * scale

            // A point too close to the top pins the menu at the safe margin. A point too low pins
            // it so that the menu, the margins and the bottom card all fit. Otherwise the menu
            // sits directly above the point.
            PointF(clampX(premiumResultX, selectMenuWidth), when {
                premiumResultY < offsetToMenu(selectMenuHeight) -> menuSafeMarginToWindowVer.toFloat()
                premiumResultY > height - totalOffsetNoHand(selectMenuHeight) ->
                    height - totalOffsetNoHand(selectMenuHeight)
                else -> premiumResultY - (selectMenuHeight + menuMarginToHand)
            })
        }
        return menuPosition
    }

    /**
     * get topmost point of the selected lines that lie within or cross the screen
     */
    private fun getLineBoundaryPoint(): Point? {
        // Returns null if the mask status, its lines or the selection info is missing. The line
        // index range is inclusive at both ends.
        val ocrResult = selectionViewModel.getMaskStatus()?.textResult
        val lineData = ocrResult?.lines ?: return null
        val selectedText = selectionViewModel.getSelectionInfo() ?: return null
        val pointList = mutableListOf<Pair<Point, Point>>()
        val startLine = selectionViewModel.getSelectionInfo()?.lineIndexStart ?: return null
        val endLine = selectionViewModel.getSelectionInfo()?.lineIndexEnd ?: return null
        val lineRange = startLine to endLine
        // 参照逻辑，拿到所选区域的所有Line的点list
        for (tmpIndex in lineData.indices) {
            if (lineRange.first > tmpIndex || tmpIndex > lineRange.second) {
                continue
            }
            val tmpPoints: List<Point>
            // For a single-line selection the quad is built from the start word's corners 0 and 3
            // and the end word's corners 1 and 2. A first line runs from the start word to the
            // line's last word, a last line runs from the line's first word to the end word, and
            // middle lines use the whole line's points.
            if (lineRange.first == lineRange.second) {
                // 一行内的情况
                tmpPoints = arrayListOf<Point>().apply {
                    add(selectedText.wordStart.points[0])
                    add(selectedText.wordEnd.points[1])
                    add(selectedText.wordEnd.points[2])
                    add(selectedText.wordStart.points[3])
                }
            } else if (lineRange.first == tmpIndex) {
                tmpPoints = arrayListOf<Point>().apply {
                    add(selectedText.wordStart.points[0])
                    add(lineData[tmpIndex].words.last().points[1])
                    add(lineData[tmpIndex].words.last().points[2])
                    add(selectedText.wordStart.points[3])
                }
            } else if (lineRange.second == tmpIndex) {
                tmpPoints = arrayListOf<Point>().apply {
                    add(lineData[tmpIndex].words.first().points[0])
                    add(selectedText.wordEnd.points[1])
                    add(selectedText.wordEnd.points[2])
                    add(lineData[tmpIndex].words.first().points[3])
                }
            } else {
                tmpPoints = lineData[tmpIndex].points
            }
            // Each line is reduced to a (topmost, bottommost) pair in content coordinates.
            pointList.add(getVerticalExtent(tmpPoints))
        }

        if (pointList.isEmpty()) {
            return null
        }

        // 处理横跨屏幕或者指定范围的所选区域，以下Line所占区域已出屏幕，属于无效数据
        val crossPointList = mutableListOf<Pair<Point, Point>>()
        // Lines straddling the top or bottom edge of the view each give their topmost point here.
        // Lines that are entirely off screen land in neither list and are ignored.
        val crossPoint: Point? = with(pointList) {
            forEach {
                if (crossesScreenEdge(it)) {
                    crossPointList.add(it)
                }
            }
            if (crossPointList.isNotEmpty()) {
                getTopmostPoint(crossPointList)
            } else null
        }
        val normalPointList = mutableListOf<Pair<Point, Point>>()
        // Collects fully visible lines. Of the two candidates the one with the smaller y is
        // returned, a tie goes to normalPoint, and either one is returned alone when the other is
        // null.
        val normalPoint: Point? = with(pointList) {
            forEach {
                if (isWithinScreen(it)) {
                    normalPointList.add(it)
                }
            }
            if (normalPointList.isNotEmpty()) {
                getTopmostPoint(normalPointList)
            } else null
        }

        // 返回越靠近上方的数据
        return crossPoint?.let { crossPoint ->
            normalPoint?.let { normalPoint ->
                if (crossPoint.y >= normalPoint.y) normalPoint else crossPoint
            } ?: crossPoint
        } ?: normalPoint
    }

    /**
     * get topmost and bottommost points of list
     */
    private fun getVerticalExtent(points: List<Point>): Pair<Point, Point> {
        // Whatever the names say, maxYPoint ends with the smallest y (topmost on screen) and
        // minYPoint with the largest. Strict comparisons keep the first point on ties. An empty
        // list returns the two sentinel points unchanged.
        var maxYPoint = Point(Int.MAX_VALUE, Int.MAX_VALUE)
        var minYPoint = Point(Int.MIN_VALUE, Int.MIN_VALUE)
        points.forEach {
            if (it.y < maxYPoint.y) {
                maxYPoint = it.let{tmpPoint ->
                    Point(tmpPoint.x, tmpPoint.y)
                }
            }
            if (it.y > minYPoint.y) {
                minYPoint = it.let{tmpPoint ->
                    Point(tmpPoint.x, tmpPoint.y)
                }
            }
        }
        return maxYPoint to minYPoint
    }

    /**
     * get topmost point of list
     */
    private fun getTopmostPoint(pointList: List<Pair<Point, Point>>): Point {
        // Returns the pair whose first.y is smallest, keeping the first on ties. Both callers only
        // pass non-empty lists, so the sentinel is never returned.
        var minPoint = Point(Int.MAX_VALUE, Int.MAX_VALUE)
        pointList.forEach {
            if (it.first.y < minPoint.y) {
                minPoint = it.first.let{
                    Point(it.x, it.y)
                }
            }
        }
        return minPoint
    }

    /**
     * limit menu x so that the menu stays inside the window width
     */
    private fun clampX(x: Float, selectMenuWidth: Int): Float {
        // Centers the menu on x using integer half-width. If the left edge falls inside the margin
        // it snaps to the margin. If the right edge passes the visible width minus the margin it
        // is right-aligned there. For example, width 1080, margin 24, menu 400 and x 1000 give a
        // right edge of 1200 > 1056, so the result is 656.
        val closestSizeToWindowRight = selectionViewModel.getVisibleWidth() - menuSafeMarginToWindowHon
        return when {
            x - (selectMenuWidth / 2) < menuSafeMarginToWindowHon ->
                menuSafeMarginToWindowHon.toFloat()
            x - (selectMenuWidth / 2) + selectMenuWidth > closestSizeToWindowRight ->
                closestSizeToWindowRight - selectMenuWidth.toFloat()
            else -> x - (selectMenuWidth / 2)
        }
    }

    /**
     * calculates the offset of menu outside window with hand.
     *
     * @param selectMenuHeight MenuHeight
     * @return offset
     */
    private fun totalOffsetWithHand(selectMenuHeight: Int): Int {
        // Vertical space needed below a handle. Only fitsBelowSelection uses it.
        return menuSafeMarginToWindowVer + menuMarginToHand + selectMenuHeight +
            handWidth + shortCardHeight
    }

    /**
     * calculates the offset of menu outside window without hand.
     *
     * @param selectMenuHeight MenuHeight
     * @return offset
     */
    private fun totalOffsetNoHand(selectMenuHeight: Int): Int {
        // Same as totalOffsetWithHand but without the handle width. The fallback branch uses it
        // for its lower bound.
        return menuSafeMarginToWindowVer + menuMarginToHand + selectMenuHeight + shortCardHeight
    }

    /**
     * calculates the offset of menu without hand.
     *
     * @param selectMenuHeight MenuHeight
     * @return offsetToMenu
     */
    private fun offsetToMenu(selectMenuHeight: Int): Int {
        // Space needed above a point for the menu plus its margins. The upper-area, lower-area and
        // fallback checks use it.
        return menuSafeMarginToWindowVer + menuMarginToHand + selectMenuHeight
    }

    // offset of the content origin in the window
    private fun originX() = selectionViewModel.getTranslateX()
    /**
     * Translation that is added after scaling when mapping content coordinates to the window.
     */
    private fun originY() = selectionViewModel.getTranslateY()

    /**
     * fitsBelowSelection true means it can fit below
     */
    private fun fitsBelowSelection(beginControlPointY: Float, selectMenuHeight: Int) = beginControlPointY >= 0f && (beginControlPointY < selectionViewModel.getVisibleHeight() - totalOffsetWithHand(selectMenuHeight))
    /**
     * isInLowerArea true means there is room for the menu above the point
     */
    private fun isInLowerArea(topLeftY: Float, selectMenuHeight: Int) =
        topLeftY > offsetToMenu(selectMenuHeight) && topLeftY < selectionViewModel.getVisibleHeight()

    /**
     * isWithinScreen check position between [0, screenHeight]
     */
    private fun isWithinScreen(it: Pair<Point, Point>): Boolean {
        // True only when, after mapping, the top is at or below 0 and the bottom is at or above
        // the visible height's limit, so the whole extent lies within [0, visible height].
        val scale = selectionViewModel.getScaleConfig().scale
        return it.first.y * scale + originY() >= 0f &&
            it.second.y * scale + originY() <=
            selectionViewModel.getVisibleHeight()
    }

    /**
     * crossesScreenEdge check the range including 0 or screenHeight
     */
    private fun crossesScreenEdge(it: Pair<Point, Point>): Boolean {
        // True when the extent spans y = 0 or spans the visible height. A line taller than the
        // whole view matches the first clause.
        val scale = selectionViewModel.getScaleConfig().scale
        val screenHeight = selectionViewModel.getVisibleHeight().toFloat()
        return (it.first.y * scale + originY() <= 0f &&
            (it.second.y * scale + originY()) >= 0) ||
                (it.first.y * scale + originY() <= screenHeight &&
                    it.second.y * scale + originY() >= screenHeight)
    }

    /**
     * isInUpperArea true means there is room for the menu above the point
     */
    private fun isInUpperArea(bottomRightY: Float, selectMenuHeight: Int) =
        bottomRightY > offsetToMenu(selectMenuHeight) && bottomRightY < selectionViewModel.getVisibleHeight()
    /**
     * fitsAboveSelection true means the menu fits below the point
     */
    private fun fitsAboveSelection(bottomRightY: Float, selectMenuHeight: Int) = bottomRightY > 0f && (bottomRightY < selectionViewModel.getVisibleHeight() - menuMarginToHand - menuSafeMarginToWindowVer - selectMenuHeight)

    /**
     * Guards the corner indexing in calculatePoint.
     */
    private fun hasFourPoints(wordInfo: OcrTextResult.WordInfo) = wordInfo.points.size >= 4
}

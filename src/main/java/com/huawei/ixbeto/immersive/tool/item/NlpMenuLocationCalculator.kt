/*
 * Positions a floating menu beside a text selection on an OCR result that is shown scaled and
 * translated. calculatePoint maps the selection's corner points from image pixels to view
 * coordinates using the view model's bitmap scale, zoom scale and translation. It takes a clamped
 * left edge from calculateHorizontalCenter, then tries one vertical side via canPlaceAbove and
 * otherwise uses the other. Both clamps keep the menu inside the visible area minus safe margins,
 * and the vertical one also leaves out shortCardHeight.
 */
package com.huawei.ixbeto.immersive.tool.item

import android.content.Context
import android.graphics.PointF
import app.log.Logger
import app.util.ActivityLauncher
import app.selection.model.TextSelectResultData
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.R
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlin.math.max
import kotlin.math.min

class NlpMenuLocationCalculator(val context: Context, val selectionViewModel: SelectionFragmentViewModel) {

    val mainPageMargin: Int by lazy {
        context?.let { ActivityLauncher.getDimensionPixelSizeOf(it, R.dimen.main_page_margin) } ?: 0
    }

    val marginToLine: Int by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.dp_20)
    }

    val menuSafeMarginToWindowHon: Int by lazy {
        context?.let { ActivityLauncher.getDimensionPixelSizeOf(it, R.dimen.common_margin_left) } ?: 0
    }

    val menuSafeMarginToWindowVer: Int by lazy {
        context?.let { ActivityLauncher.getDimensionPixelSizeOf(it, R.dimen.padding_small) } ?: 0
    }

    /**
     * When the navigation bar shows, this adds the navigation offset and the virtual bar height;
     * mainPageMargin is subtracted either way.
     */
    val shortCardHeight: Int by lazy {
        val baseShortCardHeight = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.text_short_card_height)
        if (ScreenUtil.isNavigationBarShow()) {
            baseShortCardHeight +
                    ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.text_short_card_navigation_offset) +
                    ScreenUtil.getVirtualBarHeight(context) -
                    mainPageMargin
        } else {
            baseShortCardHeight - mainPageMargin
        }
    }

    /**
     * Returns the menu's top-left corner, or null when a word has fewer than four points or the
     * selection lies wholly below the visible height or above zero.
     */
    fun calculatePoint(selectedText: TextSelectResultData, height: Int, width: Int): PointF? {
        val selectedScale = selectionViewModel.getBitmapScale() * selectionViewModel.getScaleConfig().scale
        val wordStart = selectedText.wordStart.copy()
        val wordEnd = selectedText.wordEnd.copy()

        if (hasFourPoints(wordStart) && hasFourPoints(wordEnd)) {
            // Corners 3 and 2 give one edge of the selection; corners 0 and 1 give the other edge,
            // which the fallback placement uses.
            val topLeftPoint = wordStart.points[3]
            val bottomRightPoint = wordEnd.points[2]
            val topLeftY = min(topLeftPoint.y, bottomRightPoint.y) * selectedScale + selectionViewModel.getTranslateY()
            val bottomY = max(topLeftPoint.y, bottomRightPoint.y) * selectedScale + selectionViewModel.getTranslateY()
            val topLeftYAdj = topLeftPoint.y * selectedScale + selectionViewModel.getTranslateY()
            val bottomRightYAdj = bottomRightPoint.y * selectedScale + selectionViewModel.getTranslateY()
            val topRightY = wordStart.points[0].y * selectedScale + selectionViewModel.getTranslateY()
            val bottomLeftY = wordEnd.points[1].y * selectedScale + selectionViewModel.getTranslateY()
            val centerX = calculateHorizontalCenter(wordStart, wordEnd, width)

            if (!(topLeftY > selectionViewModel.getVisibleHeight().toFloat()) && !(bottomY < 0.0f)) {
                return if (canPlaceAbove(topLeftYAdj, bottomRightYAdj, height)) {
                    // The menu's top sits marginToLine beyond the larger Y, which is further down
                    // the screen.
                    val aboveY = max(topLeftYAdj, bottomRightYAdj) + marginToLine.toFloat()
                    PointF(centerX.toFloat(), clampVerticalPosition(aboveY, height))
                } else {
                    // Fallback: the menu's bottom ends marginToLine before the smaller Y. For
                    // example, Ys of 500 and 520 with a margin of 20 and a height of 100 give 380
                    // before clamping.
                    val belowY = min(topRightY, bottomLeftY) - marginToLine.toFloat() - height.toFloat()
                    PointF(centerX, clampVerticalPosition(belowY, height))
                }
            } else {
                return null
            }
        } else {
            Logger.logInfo("NlpMenuLocationCalculator", "caculatePoint error")
            return null
        }
    }

    /**
     * Turns a center X into a left edge that stays within the side margins. With a visible width
     * of 1080, a margin of 48, a width of 400 and x of 1000, the left edge is 800, whose right
     * side overflows 1032, so 632 is returned. A menu wider than the room gets the left margin.
     */
    fun clampHorizontalPosition(x: Float, width: Int): Float {
        val minX = menuSafeMarginToWindowHon
        val maxX = selectionViewModel.getVisibleWidth() - menuSafeMarginToWindowHon
        var adjustedX = x - (width / 2).toFloat()

        if (adjustedX < minX.toFloat()) {
            adjustedX = minX.toFloat()
        } else if (adjustedX + width.toFloat() > maxX.toFloat()) {
            adjustedX = maxX.toFloat() - width.toFloat()
        }

        return adjustedX
    }

    /**
     * The lower bound is checked first, so when maxY is below minY the result is minY.
     */
    fun clampVerticalPosition(y: Float, height: Int): Float {
        val minY = menuSafeMarginToWindowVer
        val maxY = (selectionViewModel.getVisibleHeight() - height - menuSafeMarginToWindowVer - shortCardHeight).toFloat()
        return when {
            y < minY.toFloat() -> minY.toFloat()
            y > maxY -> maxY
            else -> y
        }
    }

    /**
     * Returns the clamped left edge, not the center: the midpoint spans the smallest and largest X
     * of the four corners used.
     */
    fun calculateHorizontalCenter(wordStart: OcrTextResult.WordInfo, wordEnd: OcrTextResult.WordInfo, width: Int): Float {
        val selectedScale = selectionViewModel.getBitmapScale() * selectionViewModel.getScaleConfig().scale
        val topLeftPoint = wordStart.points[3]
        val bottomRightPoint = wordEnd.points[2]
        val minX = min(topLeftPoint.x, bottomRightPoint.x)
        val maxX = max(topLeftPoint.x, bottomRightPoint.x)
        val topRightX = wordStart.points[0].x
        val bottomLeftX = wordEnd.points[1].x
        val minXAdj = min(topRightX, bottomLeftX)
        val maxXAdj = max(topRightX, bottomLeftX)
        // The midpoint is taken in image pixels (integer division) before scaling to view coordinates
        val centerX = (min(minX, minXAdj) + max(maxX, maxXAdj)) / 2 * selectedScale + selectionViewModel.getTranslateX()
        return clampHorizontalPosition(centerX, width)
    }

    /**
     * True when the larger Y is on screen and leaves room below it for the margin to the line, the
     * menu, the safe margin and the short card.
     */
    fun canPlaceAbove(y1: Float, y2: Float, height: Int): Boolean {
        val maxY = max(y1, y2)
        return maxY > 0.0f && maxY < (selectionViewModel.getVisibleHeight() - height - menuSafeMarginToWindowVer - shortCardHeight - marginToLine).toFloat()
    }

    /**
     * Indices 0 to 3 are read elsewhere, so words with fewer points must be rejected first.
     */
    fun hasFourPoints(wordInfo: OcrTextResult.WordInfo): Boolean {
        return wordInfo.points.size >= 4
    }
}

/*
 * Fits an ImageItem's rect into a screen area whose edges are the screen size minus margin
 * dimensions. Items fully inside come back unchanged, and items fully outside give null. Items
 * partly outside are clamped to the area, then grown to the minimum short side length when a
 * clamped side is too short and touches an area edge. Margins and screen size are read on every
 * call, while the minimum size is read only once.
 */
package com.huawei.ixbeto.ocrmodule.base.result

import android.graphics.Rect
import app.log.Logger
import com.huawei.ixbeto.ocrmodule.base.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import ocr.result.ImageItem

/**
 * Near to edge item rect converter
 *
 */
object NearToEdgeItemConverter {
    private const val TAG = "NearToEdgeItemConverter"

    /**
     * Read once, on first use, from the app context resources and truncated to whole pixels, then
     * shared by every later call.
     */
    private val minSize by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.min_image_item_short_side_length).toInt()
    }

    fun adjustNearToEdgeItem(originItem: ImageItem): ImageItem? {
        Logger.d(TAG, "adjustNearToEdgeItem: ${originItem.rect}")
        val screenWidth = ScreenUtil.getScreenWidth(BaseAppUtil.getContext())
        val widthMargin = BaseAppUtil.getContext().resources.getDimension(R.dimen.max_image_item_width_margin).toInt()
        val topMargin = BaseAppUtil.getContext().resources.getDimension(R.dimen.max_image_item_top_margin).toInt()
        val screenHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
        val bottomMargin = BaseAppUtil.getContext().resources.getDimension(R.dimen.max_image_item_bottom_margin).toInt()
        // Bottom edge of the allowed area: the real screen height minus the bottom margin.
        val bottomY = screenHeight - bottomMargin

        val itemRect = originItem.rect
        CheckBoundary(
            widthMargin,
            topMargin,
            screenWidth - widthMargin, bottomY
        ).apply {
            // Checked first so that an untouched item is returned as the same instance.
            if (isFullyInside(itemRect, this)) {
                return originItem
            }

            // Edges are compared with >= and <=, so a rect that only touches the area, for example
            // with right equal to the left boundary, counts as outside and is dropped.
            if (isFullyOutside(itemRect, this)) {
                Logger.i(TAG, "adjustBeyondToEdgeItem rect is full outside")
                return null
            }

            return adjustBeyondToEdgeItem(originItem, this)
        }
    }

    /**
     * Callers must first exclude fully outside rects, so that the clamped rect overlaps the area.
     * Example: area (20, 40, 1060, 2200), rect (-30, 100, 40, 400): left clamps to 20, leaving a
     * width of 20.
     */
    private fun adjustBeyondToEdgeItem(item: ImageItem, boundary: CheckBoundary): ImageItem {
        var left = item.rect.left
        var top = item.rect.top
        var right = item.rect.right
        var bottom = item.rect.bottom
        if (left < boundary.leftBoundary) {
            left = boundary.leftBoundary
        }

        if (top < boundary.topBoundary) {
            top = boundary.topBoundary
        }

        if (right > boundary.rightBoundary) {
            right = boundary.rightBoundary
        }

        if (bottom > boundary.bottomBoundary) {
            bottom = boundary.bottomBoundary
        }

        // With minSize 48, the width of 20 from the example is too short and left sits on the
        // boundary, so right becomes 68. The left edge is tested first. A short span that touches
        // neither edge is left as is.
        if (isSizeBelowMin(left, right, minSize)) {
            if (left == boundary.leftBoundary) {
                right = boundary.leftBoundary + minSize
            } else if (right == boundary.rightBoundary) {
                left = boundary.rightBoundary - minSize
            }
        }

        // Same rule vertically: the span grows downward from the top edge, or else upward from the
        // bottom edge.
        if (isSizeBelowMin(top, bottom, minSize)) {
            if (top == boundary.topBoundary) {
                bottom = boundary.topBoundary + minSize
            } else if (bottom == boundary.bottomBoundary) {
                top = boundary.bottomBoundary - minSize
            }
        }
        // A new Rect is built, so the original item's rect is not changed, and the other fields
        // are carried over.
        return ImageItem(
            Rect(
                left,
                top,
                right,
                bottom
            ),
            item.isQrCode,
            item.secondCategory,
            item.isPreload
        )
    }

    /**
     * Inclusive on all four sides, so a rect equal to the area counts as inside.
     */
    private fun isFullyInside(rect: Rect, boundary: CheckBoundary): Boolean {
        val leftFullyInside = rect.left >= boundary.leftBoundary
        val topFullyInside = rect.top >= boundary.topBoundary
        val rightFullyInside = rect.right <= boundary.rightBoundary
        val bottomFullyInside = rect.bottom <= boundary.bottomBoundary
        return leftFullyInside && topFullyInside && rightFullyInside && bottomFullyInside
    }

    private fun isFullyOutside(rect: Rect, boundary: CheckBoundary): Boolean {
        return rect.left >= boundary.rightBoundary ||
            rect.top >= boundary.bottomBoundary ||
            rect.right <= boundary.leftBoundary ||
            rect.bottom <= boundary.topBoundary
    }

    /**
     * Strict comparison: a span exactly minLength long is not grown.
     */
    private fun isSizeBelowMin(start: Int, end: Int, minLength: Int): Boolean {
        return end - start < minLength
    }

    /**
     * Absolute pixel edges of the allowed area; right and bottom are coordinates, not widths or
     * heights.
     */
    private data class CheckBoundary(
        val leftBoundary: Int,
        val topBoundary: Int,
        val rightBoundary: Int,
        val bottomBoundary: Int
    )
}

/*
 * Tracks a crop rectangle that the user drags by a corner, an edge or its inside. onTouchDown
 * hit-tests the touch against the committed rect, using a hot-zone margin, and stores the zone
 * code in state. Each onMove turns the pointer position into a delta from the previous event and
 * applies it to a copy of the rect through moveCorner, moveEdge or moveRect. The working edges
 * top, left, bottom and right build up these deltas, and the adjust functions keep a minimum side
 * length while the rect shrinks. The new rect is sorted, checked against the optional bound, and
 * committed through updateRect and setRect, which also resyncs the edges. setRect has to run
 * before onTouchDown so the hit test uses the real rect.
 */
package com.huawei.maskselectmodule.norvotix

import android.graphics.Rect
import app.log.Logger
import app.norvotix.RectTouchZone
import com.huawei.maskselectmodule.R
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class NorvoTixHelper(private val bound: NorvoTixBound?) {
    /**
     * The committed rectangle. getRect returns a copy, so callers cannot change it.
     */
    private val rect: Rect = Rect(0, 0, 0, 0)
    /**
     * These three sizes are read from resources on first use, so a context must be available by
     * then.
     */
    val minCornerRectWidth: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.float_rect_smallest_side_length).toInt()
    }
    val outsideHotZoneBorder: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.select_rect_hot_zone).toInt()
    }
    val rectShadowWidth: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.float_rect_shadow_width).toInt()
    }

    // Touch zone code: 1-4 corners, 5-8 edges, 9 inside, 11 when nothing is touched
    var state = 11
    /**
     * Working edge values. setRect sets them, and each resize step in the adjust functions adds to
     * them.
     */
    var top = 0
    var left = 0
    var bottom = 0
    var right = 0
    /**
     * Last pointer position, set on touch down and on every move, so onMove works in deltas.
     */
    private var lastX = 0
    private var lastY = 0

    fun getMoveDirection(): Int {
        // Returns 0 for a resize by corner or edge, 1 for dragging the whole rect, and -1
        // otherwise, for example state 11.
        return if (RectTouchZone.isCornerCode(state) || RectTouchZone.isSideCode(state)) {
            0
        } else {
            if (RectTouchZone.isInsideCode(state)) 1 else -1
        }
    }

    fun getRect(): Rect {
        return Rect(rect)
    }

    /**
     * Grows the rect by rectShadowWidth on every side. For example, (10,10,100,100) with a width
     * of 4 gives (6,6,104,104).
     */
    fun getExpandedRect(): Rect {
        return Rect(rect.left - rectShadowWidth,
                rect.top - rectShadowWidth,
                rect.right + rectShadowWidth,
                rect.bottom + rectShadowWidth)
    }

    fun moveEdge(rect: Rect, x: Int, y: Int) {
        // 5 top, 6 bottom, 7 right, 8 left edge
        if (5 == state) {
            adjustTop(y)
            // Only the dragged side takes the working value; the other three sides come from the
            // committed rect.
            rect.set(this.rect.left, top, this.rect.right, this.rect.bottom)
        } else if (6 == state) {
            adjustBottom(y)
            rect.set(this.rect.left, this.rect.top, this.rect.right, bottom)
        } else if (7 == state) {
            adjustRight(x)
            rect.set(this.rect.left, this.rect.top, right, this.rect.bottom)
        } else if (8 == state) {
            adjustLeft(x)
            rect.set(left, this.rect.top, this.rect.right, this.rect.bottom)
        }
    }

    fun moveRect(rect: Rect, x: Int, y: Int) {
        // 9 means the touch is inside the rect
        if (9 == state) {
            // Shifts the whole rect by the delta, so its size stays the same and no minimum-size
            // check applies.
            rect.offset(x, y)
        } else {
            Logger.logInfo("NorvoTixHelper", "edge move out")
        }
    }

    fun moveCorner(rect: Rect, x: Int, y: Int) {
        // 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right corner
        if (1 == state) {
            adjustTop(y)
            adjustLeft(x)
            rect.set(left, top, this.rect.right, this.rect.bottom)
        } else if (2 == state) {
            adjustRight(x)
            adjustTop(y)
            rect.set(this.rect.left, top, right, this.rect.bottom)
        } else if (3 == state) {
            adjustLeft(x)
            adjustBottom(y)
            rect.set(left, this.rect.top, this.rect.right, bottom)
        } else if (4 == state) {
            adjustRight(x)
            adjustBottom(y)
            rect.set(this.rect.left, this.rect.top, right, bottom)
        }
    }

    fun onMove(x: Int, y: Int) {
        // For example, touch down at (50,50) and then a move to (53,48) gives a delta of (3,-2).
        val deltaX = x - lastX
        val deltaY = y - lastY
        lastX = x
        lastY = y
        // Works on a copy, so the committed rect changes only if the bound check below accepts the
        // result.
        val newRect = Rect(rect)
        if (deltaX != 0 || deltaY != 0) {
            if (RectTouchZone.isCornerCode(state)) {
                moveCorner(newRect, deltaX, deltaY)
            } else if (RectTouchZone.isSideCode(state)) {
                moveEdge(newRect, deltaX, deltaY)
            } else if (RectTouchZone.isInsideCode(state)) {
                moveRect(newRect, deltaX, deltaY)
            }
            // Swaps any inverted pair so that left <= right and top <= bottom before the bounds
            // are checked.
            newRect.sort()
            // If both axes fit, the rect is accepted. If only the vertical axis fits, the
            // committed left and right are kept. If only the horizontal axis fits, the committed
            // top and bottom are kept. If neither fits, nothing is committed.
            if (isWithinVerticalBound(newRect) && isWithinHorizontalBound(newRect)) {
                updateRect(newRect)
            } else if (isWithinVerticalBound(newRect)) {
                updateRect(clampHorizontal(newRect))
            } else if (isWithinHorizontalBound(newRect)) {
                updateRect(clampVertical(newRect))
            }
        }
    }

    fun isWithinHorizontalBound(rect: Rect): Boolean {
        // A null bound means the rect has no limit on either axis.
        val tixBound = bound ?: return true
        return !(rect.left < tixBound.leftBound || rect.right > tixBound.rightBound)
    }

    fun isWithinVerticalBound(rect: Rect): Boolean {
        val tixBound = bound ?: return true
        return !(rect.top < tixBound.topBound || rect.bottom > tixBound.bottomBound)
    }

    fun isDragging(): Boolean {
        // Any valid zone code counts as a drag in progress until reset sets state back to 11.
        return RectTouchZone.isValidCode(state)
    }

    fun adjustBottom(y: Int) {
        bottom += y
        // The clamp applies only when shrinking. For example, with top 100, bottom 150 and a
        // minimum of 40, a delta of -20 gives 130, which is then raised to 140.
        if (y < 0 && bottom - top < minCornerRectWidth) {
            bottom = top + minCornerRectWidth
        }
    }

    fun adjustLeft(x: Int) {
        left += x
        if (x > 0 && right - left < minCornerRectWidth) {
            left = right - minCornerRectWidth
        }
    }

    fun adjustRight(x: Int) {
        right += x
        if (x < 0 && right - left < minCornerRectWidth) {
            right = left + minCornerRectWidth
        }
    }

    fun adjustTop(y: Int) {
        top += y
        if (y > 0 && bottom - top < minCornerRectWidth) {
            top = bottom - minCornerRectWidth
        }
    }

    fun reset() {
        state = 11
    }

    fun setRect(rect: Rect) {
        // Resyncs the working edges from the committed rect, so the next adjustment starts from
        // the accepted values.
        this.rect.set(rect)
        top = this.rect.top
        left = this.rect.left
        bottom = this.rect.bottom
        right = this.rect.right
    }

    fun onTouchDown(x: Int, y: Int) {
        // The same hot-zone size is passed for both margin arguments of the hit test.
        state = RectTouchZone(this.rect, outsideHotZoneBorder, outsideHotZoneBorder).hitTest(x, y)
        lastX = x
        lastY = y
    }

    fun clampVertical(newRect: Rect): Rect {
        // Keeps the new left and right but restores the committed top and bottom.
        return Rect(newRect.left, this.rect.top, newRect.right, this.rect.bottom)
    }

    fun updateRect(newRect: Rect) {
        Logger.logInfo("NorvoTixHelper", "updateRect new rect : $newRect old rect : $rect")
        if (newRect != this.rect) {
            setRect(newRect)
        }
    }

    fun clampHorizontal(newRect: Rect): Rect {
        return Rect(this.rect.left, newRect.top, this.rect.right, newRect.bottom)
    }
}

package app.norvotix

import android.graphics.Rect

/** Manages touch zones around a rectangle for corner / edge / body hit detection. */
class RectTouchZone(
    val bounds: Rect,
    private val toleranceX: Int,
    private val toleranceY: Int
) {
    /**
     * These values are read from the mutable bounds Rect on each access, so the edge and corner
     * zones follow later changes to it, as the inside check at the end of hitTest does.
     */
    private val left: Int get() = bounds.left
    private val right: Int get() = bounds.right
    private val top: Int get() = bounds.top
    private val bottom: Int get() = bounds.bottom

    /**
     * Corner zones span a quarter of each side. For example, a 400x200 rect gives 100x50 corners.
     */
    private val cornerWidth: Int get() = bounds.width() / 4
    private val cornerHeight: Int get() = bounds.height() / 4

    companion object {
        fun isSideCode(code: Int): Boolean = code == 5 || code == 6 || code == 7 || code == 8
        fun isInsideCode(code: Int): Boolean = code == 9
        fun isCornerCode(code: Int): Boolean = code == 1 || code == 2 || code == 3 || code == 4
        fun isValidCode(code: Int): Boolean = code in 1..9
    }

    /**
     * Determines the touch zone at the given point.
     *
     * @return 1=top-left, 2=top-right, 3=bottom-left, 4=bottom-right,
     *         5=top, 6=bottom, 7=right, 8=left, 9=inside, 10=outside.
     */
    fun hitTest(x: Int, y: Int): Int = when {
        // Corners are tested before sides, so a point in an overlapping band resolves to the
        // corner. Left (8) is tested before right (7).
        isTopLeft(x, y) -> 1
        isTopRight(x, y) -> 2
        isBottomLeft(x, y) -> 3
        isBottomRight(x, y) -> 4
        isTopCenter(x, y) -> 5
        isBottomCenter(x, y) -> 6
        isMiddleLeft(x, y) -> 8
        isMiddleRight(x, y) -> 7
        // Rect.contains treats right and bottom as exclusive and is false for an empty rect.
        bounds.contains(x, y) -> 9
        else -> 10
    }

    /**
     * The band reaches toleranceX outside the edge and a quarter of the width inside. For example,
     * left 100, width 400 and tolerance 20 give x in [80, 200).
     */
    fun isOnLeftEdge(x: Int): Boolean = x >= left - toleranceX && x < left + cornerWidth
    fun isOnRightEdge(x: Int): Boolean = x >= right - cornerWidth && x < right + toleranceX
    fun isOnTopEdge(y: Int): Boolean = y >= top - toleranceY && y < top + cornerHeight
    fun isBelowBottom(y: Int): Boolean = y >= bottom - cornerHeight && y < bottom + toleranceY
    /**
     * Inclusive at right - cornerWidth, where isOnRightEdge also matches; the corner checks run
     * first in hitTest.
     */
    fun isInCenterX(x: Int): Boolean = x >= left + cornerWidth && x <= right - cornerWidth
    fun isInCenterY(y: Int): Boolean = y >= top + cornerHeight && y <= bottom - cornerHeight
    fun isTopLeft(x: Int, y: Int): Boolean = isOnLeftEdge(x) && isOnTopEdge(y)
    fun isTopRight(x: Int, y: Int): Boolean = isOnRightEdge(x) && isOnTopEdge(y)
    fun isBottomLeft(x: Int, y: Int): Boolean = isOnLeftEdge(x) && isBelowBottom(y)
    fun isBottomRight(x: Int, y: Int): Boolean = isOnRightEdge(x) && isBelowBottom(y)
    fun isTopCenter(x: Int, y: Int): Boolean = isInCenterX(x) && isOnTopEdge(y)
    fun isBottomCenter(x: Int, y: Int): Boolean = isInCenterX(x) && isBelowBottom(y)
    fun isMiddleLeft(x: Int, y: Int): Boolean = isInCenterY(y) && isOnLeftEdge(x)
    fun isMiddleRight(x: Int, y: Int): Boolean = isInCenterY(y) && isOnRightEdge(x)
}

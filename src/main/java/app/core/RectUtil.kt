/*
 * Rectangle helpers: intersect builds a new Rect from the larger left/top and smaller right/bottom
 * edges, while unionInto grows the first Rect in place to cover the second.
 */
package app.core

import android.graphics.Rect

/**
 * 简单工具方法
 */
class RectUtil {
    companion object {
        @JvmStatic
        fun intersect(rectA: Rect, rectB: Rect): Rect {
            // No emptiness check is made: (0,0,10,10) and (20,0,30,10) give left 20 and right 10,
            // an inverted rectangle.
            return Rect(
                rectA.left.coerceAtLeast(rectB.left),
                rectA.top.coerceAtLeast(rectB.top),
                rectA.right.coerceAtMost(rectB.right),
                rectA.bottom.coerceAtMost(rectB.bottom)
            )
        }

        @JvmStatic
        fun unionInto(baseRect: Rect, rect: Rect?): Rect {
            // A null rect leaves baseRect untouched; otherwise baseRect itself is changed and
            // returned.
            if (rect == null) return baseRect
            baseRect.left = baseRect.left.coerceAtMost(rect.left)
            baseRect.top = baseRect.top.coerceAtMost(rect.top)
            baseRect.right = baseRect.right.coerceAtLeast(rect.right)
            baseRect.bottom = baseRect.bottom.coerceAtLeast(rect.bottom)
            return baseRect;
        }
    }
}

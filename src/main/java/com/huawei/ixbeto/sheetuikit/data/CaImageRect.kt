/*
 * Holds an image rectangle whose four edges may each be null, and gives Android Point or Rect
 * forms only when every edge is set.
 */
package com.huawei.ixbeto.sheetuikit.data

import android.graphics.Point
import android.graphics.Rect

class CaImageRect(var left: Int? = null,
                  var top: Int? = null,
                  var right: Int? = null,
                  var bottom: Int? = null) {

    fun toPoints(): List<Point>? {
        // Edges are read into locals first so Kotlin can smart-cast these mutable properties to
        // non-null.
        val currentLeft = left
        val currentTop = top
        val currentRight = right
        val currentBottom = bottom
        return if (currentTop != null && currentLeft != null && currentBottom != null && currentRight != null) {
            // Corners run clockwise on screen from top-left, so edges 0, 0, 10, 5 give (0,0),
            // (10,0), (10,5) and (0,5).
            listOf(
                Point(currentLeft, currentTop),
                Point(currentRight, currentTop),
                Point(currentRight, currentBottom),
                Point(currentLeft, currentBottom))
        } else null
    }

    fun toRect(): Rect? {
        val currentLeft = left
        val currentTop = top
        val currentRight = right
        val currentBottom = bottom
        return if (currentTop != null && currentLeft != null && currentBottom != null && currentRight != null) {
            Rect(currentLeft, currentTop, currentRight, currentBottom)
        } else null
    }

    override fun toString(): String {
        return "CaImageRect($left $top - $right $bottom)"
    }
}

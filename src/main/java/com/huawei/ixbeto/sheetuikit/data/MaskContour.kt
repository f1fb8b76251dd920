/*
 * Holds a mask's image URI, contour points and score, and turns a flat row-major mask into rows;
 * toString prints the contour's bounding rectangle and score.
 */
package com.huawei.ixbeto.sheetuikit.data

import android.graphics.Point
import android.graphics.Rect
import android.net.Uri

data class MaskContour constructor(var url: Uri? = null,
                              val contour: List<Point>? = null,
                              val score: Float? = 0f) {
    companion object {
        @JvmStatic
        fun getFilterMask(size: List<Int>, mask: List<Int>): List<List<Int>> {
            val h = size[0]
            val w = size[1]
            // Element (i, j) is mask[i*w+j], so with size [2, 3], (1, 0) reads mask[3]; a mask
            // shorter than h*w throws.
            return List(h) { i ->
                List(w) { j ->
                    mask[i*w+j]
                }
            }
        }
    }

    override fun toString(): String {
        return "MaskContour(${getMinRect()} $score)"
    }

    fun getMinRect(): Rect? {
        // A null contour gives null; an empty one makes minOf throw NoSuchElementException.
        return contour?.let {
            Rect().apply {
                left=it.minOf {it.x}
                top=it.minOf {it.y}
                right=it.maxOf {it.x}
                bottom=it.maxOf {it.y}
            }
        }
    }
}

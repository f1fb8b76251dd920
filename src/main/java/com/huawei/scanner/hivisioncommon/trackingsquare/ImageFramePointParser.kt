package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Matrix
import android.graphics.Point

/**
 * Parses the four points matching the doc region in the camera image frame to the
 * four points matching the doc region on the screen
 *
 */
class ImageFramePointParser {
    fun transferPointToScreen(input: Array<Point>, matrix: Matrix): Array<Point> {
        val pointArray = input.toFloatArray()
        val screenPointArray = FloatArray(pointArray.size)
        // The destination has the same length as the source, so each mapped x,y lands at the same
        // index.
        matrix.mapPoints(screenPointArray, pointArray)
        // Mapped floats are truncated back to whole-pixel Points.
        return screenPointArray.toPointArray()
    }

    companion object {
        /**
         * element number of a point
         */
        const val POINT_ELEMENT_NUM = 2
    }
}

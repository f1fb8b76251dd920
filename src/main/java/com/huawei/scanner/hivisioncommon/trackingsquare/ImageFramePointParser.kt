package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Matrix
import android.graphics.Point
import com.huawei.scanner.hivisioncommon.trackingsquare.ImageFramePointParser.Companion.POINT_ELEMENT_NUM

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

fun Array<Point>.toFloatArray(): FloatArray {
    if (this.isEmpty()) {
        return floatArrayOf()
    }
    // Coordinates are laid out flat as x,y pairs, e.g. [(1,2),(3,4)] gives [1,2,3,4].
    val coordinates = FloatArray(this.size * POINT_ELEMENT_NUM)
    for (i in this.indices) {
        coordinates[i * POINT_ELEMENT_NUM] = this[i].x.toFloat()
        coordinates[i * POINT_ELEMENT_NUM + 1] = this[i].y.toFloat()
    }
    return coordinates
}

fun FloatArray.toPointArray(): Array<Point> {
    // An empty or odd-length array gives no points at all, instead of dropping the trailing value.
    if (this.isEmpty() || this.size % POINT_ELEMENT_NUM != 0) {
        return arrayOf()
    }
    return Array(this.size / POINT_ELEMENT_NUM) {
        // toInt truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2.
        Point(this[it * POINT_ELEMENT_NUM].toInt(),
                this[it * POINT_ELEMENT_NUM + 1].toInt())
    }
}

package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Point
import org.koin.core.component.KoinComponent

/**
 * Parses camera image detected coordinate to canvas coordinate like:
 * (x1, y1) (x2, y2) → (x1, y1), (x2, y2), (x2, y2), (x1, y1)
 *
 */
class CanvasCoordinateParser : KoinComponent {
    private fun addPointToArray(pointsArray: MutableList<Int>, point: Point) {
        pointsArray.add(point.x)
        pointsArray.add(point.y)
    }

    /**
     * parse algorithm point to canvas
     *
     * @param input algorithm march out a quadrilateral
     * @return matched lines array , float type
     */
    fun parseCoordinateToDraw(input: Array<Point>): FloatArray {
        val pointNum = input.size
        val canvasArr = mutableListOf<Int>()
        // Each point is paired with the next one, and the last wraps to the first, so the output
        // forms a closed outline of line segments. For example, 4 points give 4 segments and 16
        // floats. An empty input gives an empty array and never evaluates the modulo.
        input.forEachIndexed { index, point ->
            addPointToArray(canvasArr, point)
            addPointToArray(canvasArr, input[(index + 1) % pointNum])
        }
        return canvasArr.map { element -> element.toFloat() }.toFloatArray()
    }
}

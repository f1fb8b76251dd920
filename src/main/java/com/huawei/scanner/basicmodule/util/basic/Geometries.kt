package com.huawei.scanner.basicmodule.util.basic

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * @receiver Rect.times
 * @param times 扩大的倍数
 * @return 扩大后的Rect
 */
fun Rect.times(times: Double): Rect {
    // Each edge is rounded separately, e.g. left 1, right 2 times 1.5 gives 2 and 3, so width 1
    // stays 1 rather than 1.5.
    return Rect((left * times).roundToInt(), (top * times).roundToInt(),
            (right * times).roundToInt(), (bottom * times).roundToInt())
}

/**
 * @return 返回Rect的左上角点和右下角点
 */
fun Rect.toPoints(): Pair<Point, Point> = Pair(Point(left, top), Point(right, bottom))

operator fun Rect.plus(offset: Point): Rect {
    return Rect(left + offset.x,
            top + offset.y,
            right + offset.x,
            bottom + offset.y)
}

operator fun Point.times(times: Double): Point {
    return Point((x * times).roundToInt(), (y * times).roundToInt())
}

/**
 * Corners are used as given, so a pair with swapped points produces an inverted Rect.
 */
fun Pair<Point, Point>.toRect(): Rect {
    val (first, second) = this
    return Rect(first.x, first.y, second.x, second.y)
}

/**
 * @receiver Bitmap
 * @return 返回Bitmap的大小
 */
fun Bitmap.getSize(): Size {
    return Size(width, height)
}

fun Rect.getCenter(): Point {
    return Point(centerX(), centerY())
}

/**
 * Euclidean distance from the origin, e.g. (3, 4) gives 5.0.
 */
fun Point.abs(): Double {
    return sqrt(
            x.toDouble().pow(2) + y.toDouble().pow(2)
    )
}

operator fun Point.minus(minute: Point): Point {
    return Point(x - minute.x, y - minute.y)
}

/**
 * mapRect returns the axis-aligned bounds of the mapped corners, so a rotation yields the
 * enclosing box.
 */
fun Rect.map(matrix: Matrix): RectF {
    val rectF = RectF(this)
    matrix.mapRect(rectF)
    return rectF
}

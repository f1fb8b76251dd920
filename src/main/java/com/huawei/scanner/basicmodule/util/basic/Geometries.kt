/*
 * Stateless helpers for Android graphics values, exposed as JVM statics so Java can call them
 * without the object instance. They compose: abs(minus(getCenter(a), getCenter(b))) gives the
 * distance between the centres of two rects, e.g. centres (3,4) and (0,0) give 5.0.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import kotlin.math.hypot

/**
 * Plane geometry on the platform's graphics types.
 */
object Geometries {
    @JvmStatic
    fun getSize(bitmap: Bitmap): Size = Size(bitmap.width, bitmap.height)

    @JvmStatic
    fun getCenter(rect: Rect): Point = Point(rect.centerX(), rect.centerY())

    @JvmStatic
    fun minus(first: Point, second: Point): Point = Point(first.x - second.x, first.y - second.y)

    /**
     * The length of the vector [point].
     */
    @JvmStatic
    fun abs(point: Point): Double = hypot(point.x.toDouble(), point.y.toDouble())

    /**
     * [rect] moved through [matrix].
     */
    @JvmStatic
    fun map(rect: Rect, matrix: Matrix): RectF = RectF(rect).also { matrix.mapRect(it) }
}

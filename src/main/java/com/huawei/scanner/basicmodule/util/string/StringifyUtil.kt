/*
 * Renders an array of points as a single line of text.
 */
package com.huawei.scanner.basicmodule.util.string

import android.graphics.Point

/**
 * 点位转化工具类
 *
 */
object StringifyUtil {

    /**
     * 图像点位信息转化为string
     */
    @JvmStatic
    fun transToString(array: Array<Point>): String {
        val stringBuilder = StringBuilder()
        for (i in array.indices) {
            // For points (3,4) and (5,6) this yields "point0: (3, 4) point1: (5, 6) " with a
            // trailing space, and an empty array gives an empty string.
            stringBuilder.append("point" + i + ": (" + array[i].x + ", " + array[i].y + ") ")
        }
        return stringBuilder.toString()
    }
}

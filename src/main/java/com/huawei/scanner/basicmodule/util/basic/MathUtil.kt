package com.huawei.scanner.basicmodule.util.basic

import android.graphics.Rect
import kotlin.jvm.JvmStatic

/**
 * 数学相关的工具类
 */
object MathUtil {

    /**
     * 获取最大值
     *
     * @param a 参数a
     * @param b 参数b
     * @return a和b中较大值
     */
    @JvmStatic
    fun max(a: Float, b: Float): Float = if (a > b) a else b

    /**
     * 获取最大值
     *
     * @param a 参数a
     * @param b 参数b
     * @return a和b中较大值
     */
    @JvmStatic
    fun max(a: Int, b: Int): Int = if (a > b) a else b

    /**
     * 获取数组内最大值
     *
     * @param array 数组
     * @return 最大值
     */
    @JvmStatic
    fun max(array: IntArray?): Int{
        // A non-null array must hold at least one element. Null returns Int.MIN_VALUE, so it never
        // wins a later max comparison.
        if (array == null) return Int.MIN_VALUE
        var maxValue = array[0]
        array.forEach {
            if (maxValue< it){
                maxValue = it
            }
        }
        return maxValue
    }


    /**
     * 获取最小值
     *
     * @param a 参数a
     * @param b 参数b
     * @return a和b中较小值
     */
    @JvmStatic
    fun min(a: Float, b: Float): Float = if (a > b) b else a

    /**
     * 获取最小值
     *
     * @param a 参数a
     * @param b 参数b
     * @return a和b中较小值
     */
    @JvmStatic
    fun min(a: Int, b: Int): Int = if (a > b) b else a

    /**
     * 获取数组内最小值
     *
     * @param array 数组
     * @return 最小值
     */
    @JvmStatic
    fun min(array: IntArray?): Int{
        // Null returns Int.MAX_VALUE, the identity for min. A non-null array must hold at least
        // one element.
        if (array == null) return Int.MAX_VALUE
        var minValue = array[0]
        array.forEach {
            if (minValue > it){
                minValue = it
            }
        }
        return minValue
    }


    /**
     * 求一个数的平方
     *
     * @param x 一个数的平方
     * @return x * x
     */
    @JvmStatic
    fun square(x: Float): Float {
        return x * x
    }

    /**
     * 计算两个矩形的重叠区域
     *
     * @param firstRect 第一个矩形
     * @param secondRect 第二个矩形
     * @return 重叠区域
     */
    @JvmStatic
    fun calculateOverlapArea(firstRect: Rect?, secondRect: Rect?): Int {
        if (firstRect == null || secondRect == null) {
            return 0
        }
        // Which rect becomes xRect or xRectMax does not change the result, since min and max are
        // symmetric. Example: (0,0,10,10) and (5,5,15,20) give xWidth 10-5=5, yWidth 10-5=5, area
        // 25.
        val rectCenterXFirst = firstRect.centerX()
        val rectCenterYFirst = firstRect.centerY()
        val rectCenterXSecond = secondRect.centerX()
        val rectCenterYSecond = secondRect.centerY()
        val xRect = if (rectCenterXFirst > rectCenterXSecond) firstRect else secondRect
        val xRectMax = if (rectCenterXFirst > rectCenterXSecond) secondRect else firstRect
        val xWidth = min(xRect.right, xRectMax.right) - max(xRect.left, xRectMax.left)
        // Rects that only touch along an edge give width 0 and count as no overlap.
        if (xWidth <= 0) {
            return 0
        }
        val yRect = if (rectCenterYFirst > rectCenterYSecond) secondRect else firstRect
        val yRectMax = if (rectCenterYFirst > rectCenterYSecond) firstRect else secondRect
        val yWidth = min(yRect.bottom, yRectMax.bottom) - max(yRect.top, yRectMax.top)
        return if (yWidth <= 0) {
            0
        } else xWidth * yWidth
    }
}

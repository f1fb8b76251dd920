/*
 * Draws line segments from a float array and, when a new array of the same length arrives, moves
 * each coordinate from its current value to the new one over 200 ms. drawRegion chooses between
 * storing the data outright and animating it, animationDrawRegion writes interpolated values into
 * drawArray in place, and onDraw renders whatever drawArray holds.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.log.Logger
import kotlin.jvm.JvmOverloads

/**
 * 绘制矩形区域View
 * 线条从当前值用动画过渡到新值
 */
class ScanRegionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ScanRegionView"
        private const val ANIM_DURATION = 200L
    }

    private val regionPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        color = Color.WHITE
        strokeWidth = 2f
    }

    // 绘制数据
    private var drawArray: FloatArray? = null

    // 区域动画
    private var pointAnimSet: AnimatorSet? = null

    /**
     * Needs the new array to match the current one in length; otherwise the running animation is
     * cancelled and drawArray keeps its present values.
     */
    private fun animationDrawRegion(regionData: FloatArray) {
        Logger.i(TAG, "animationDrawRegion")
        pointAnimSet?.cancel()
        drawArray?.let {
            if (it.size != regionData.size) {
                return@let
            }
            Logger.i(TAG, "animationDrawRegion doing")

            val set = AnimatorSet()
            var last: ValueAnimator? = null
            for (index in it.indices) {
                last = ValueAnimator.ofFloat(it[index], regionData[index]).apply {
                    set.playTogether(this)
                    addUpdateListener { updateValueAnim ->
                        val value = updateValueAnim.animatedValue as? Float
                        // Writes into drawArray itself, so the array first passed to drawRegion is
                        // changed as the animation runs.
                        it[index] = value ?: 0f
                    }
                }
            }
            // 最后一个动画更新时刷新界面
            last?.addUpdateListener {
                // One invalidate per frame from the last animator instead of one per coordinate.
                invalidate()
            }
            set.interpolator = LinearInterpolator()
            set.duration = ANIM_DURATION
            pointAnimSet = set
            set.start()
        }
    }

    fun drawRegion(regionData: FloatArray) {
        Logger.i(TAG, "draw")
        // Null or empty current data, or an empty new array, skips animation: the first call after
        // creation or after hiding just stores the array.
        if (drawArray?.isEmpty() != false || regionData.isEmpty()) {
            Logger.i(TAG, "drawRegion init")
            drawArray = regionData
            invalidate()
            return
        }
        Logger.i(TAG, "drawRegion animation")
        animationDrawRegion(regionData)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i(TAG, "onDetachedFromWindow")
        pointAnimSet?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawData = drawArray ?: return
        // drawLines reads four floats per segment (x0, y0, x1, y1), so 16 values draw the four
        // edges of a box.
        canvas?.drawLines(drawData, regionPaint)
    }

    /**
     * 在隐藏时清除框信息
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Dropping the data means the next drawRegion stores its array directly instead of
        // animating from a stale box.
        if (visibility == INVISIBLE || visibility == GONE) {
            Logger.i(TAG, "onVisibilityChanged clear drawArray")
            drawArray = null
        }
    }
}

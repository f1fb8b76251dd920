/*
 * Draws one bitmap scaled evenly by a matrix. setImageBitmap stores the bitmap and its scale, and
 * onDraw paints it from the view's top-left corner once a bitmap has been set.
 */
package com.huawei.scanner.qrcodemodule.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 自定义一个类似imageView的控件
 *
 */
class CodeSelectImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {

    private var bitmap: Bitmap? = null

    private var tempMatrix = Matrix()

    private val bitmapPaint = Paint()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until setImageBitmap has supplied a bitmap.
        bitmap?.let { canvas?.drawBitmap(it, tempMatrix, bitmapPaint) }
    }

    /**
     * 设置图片和缩放比例
     *
     */
    fun setImageBitmap(bitmap: Bitmap, scale: Float) {
        this.bitmap = bitmap
        // The scale is applied about the origin, so a scale of 0.5 draws a 200x100 bitmap as
        // 100x50 from the top-left corner.
        tempMatrix.setScale(scale, scale)
    }
}

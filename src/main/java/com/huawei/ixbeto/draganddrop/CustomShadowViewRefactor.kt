package com.huawei.ixbeto.draganddrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.view.View

import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import app.log.Logger
import app.dragdrop.BackgroundDragShadowBuilder

/**
 * Draws a prepared base bitmap, then each mask image over a shadowed rounded rect, composited with
 * the caller-supplied SRC_IN xfermode. Unlike CustomShadowView, image rects are used as absolute
 * canvas coordinates, with no bounds offset or scaling.
 */
class CustomShadowViewRefactor(context: Context) : View(context) {
    companion object {
        private const val TAG = "CustomShadowViewRefactor"
        private const val RADIUS = 10F
        private const val SHADOW_OFFSET_Y = 10F
        private const val ROUND = 8F
        private const val OFFSET = 0f

        // Color resource id of the drop shadow.
        private const val SHADOW_COLOR_RES = 2131099873
    }

    /**
     * All three lateinit fields must be set before the first draw, or onDraw throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseBitmap: Bitmap

    lateinit var maskImages: MutableList<BackgroundDragShadowBuilder.BitmapBean>

    /**
     * Supplied by the caller; the pass at the end of the loop relies on it keeping only pixels
     * over drawn alpha.
     */
    lateinit var srcInMode: PorterDuffXfermode

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        canvas?.drawBitmap(baseBitmap, OFFSET, OFFSET, null)
        for (bean in maskImages) {
            val bitmap = bean.bitmap ?: continue
            // A null rect places the image at the canvas origin.
            val left = bean.rect?.left?.toFloat() ?: OFFSET
            val top = bean.rect?.top?.toFloat() ?: OFFSET
            val right = left.plus(bitmap.width)
            val bottom = top.plus(bitmap.height)
            // Casts the drop shadow; the plain rect after it gives the SRC_IN pass its alpha.
            canvas?.drawRoundRect(left, top, right, bottom, ScreenUtil.dp2Px(ROUND).toFloat(),
                    ScreenUtil.dp2Px(ROUND).toFloat(), Paint().apply {
                setShadowLayer(RADIUS, OFFSET,
                        SHADOW_OFFSET_Y, this@CustomShadowViewRefactor.context.getColor(
                        SHADOW_COLOR_RES))
            })
            val shadowPaint = Paint()
            canvas?.drawRoundRect(left, top, right, bottom, ScreenUtil.dp2Px(ROUND).toFloat(),
                    ScreenUtil.dp2Px(ROUND).toFloat(), shadowPaint)
            shadowPaint.xfermode = srcInMode
            canvas?.drawBitmap(bitmap, left, top, shadowPaint)
        }
        Logger.logInfo(TAG, "draw mask bitmap")
    }
}

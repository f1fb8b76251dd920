/*
 * Draws a drag shadow view for a base view. When the shadow bitmap or the bounds are missing, it
 * draws the base view over a rounded rect that casts a drop shadow. Otherwise it draws the scaled
 * shadow bitmap, then the scaled content with SRC_OUT. It then draws each listed image at its
 * position relative to bounds, over a shadowed rounded rect and composited with SRC_IN.
 */
package com.huawei.ixbeto.draganddrop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View

import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

import app.log.Logger
import app.dragdrop.ImageDragShadowBuilder

/**
 * View which can handle complicated translucent screen shot.
 */
class CustomShadowView(private val baseView: View, private val contentBitmap: Bitmap?,
                       private val shadowBitmap: Bitmap?, private val bounds: Rect?,
                       private val imageList: List<ImageDragShadowBuilder.CaBitmapBean>,
                       offset: Point, private val scale: Float) : View(baseView.context) {
    companion object {
        private const val TAG = "CustomShadowView"
        private const val RADIUS = 10F
        private const val SHADOW_OFFSET_Y = 10F
        private const val ROUND = 8F
        private const val OFFSET = 0f

        // Color resource id of the drop shadow.
        private const val SHADOW_COLOR_RES = 2131099873
    }

    /**
     * Reused for the SRC_OUT content pass; the per-image passes use fresh Paints.
     */
    private var paint: Paint = Paint()

    private val srcOutMode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    private val srcInMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Software layer so the shadow layers on the round-rect paints and the xfermode passes are
        // rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The fallback draws a rounded rect the size of the base view, whose shadow falls
        // SHADOW_OFFSET_Y below it, then draws the base view on top.
        if (shadowBitmap == null) {
            Logger.logInfo(TAG, "draw base view for invalid bitmap")
            canvas?.run {
                drawRoundRect(OFFSET, OFFSET,
                        baseView.width.toFloat(), baseView.height.toFloat(), ScreenUtil.dp2Px(ROUND).toFloat(),
                        ScreenUtil.dp2Px(ROUND).toFloat(), Paint().apply {
                    setShadowLayer(RADIUS, OFFSET, SHADOW_OFFSET_Y,
                            baseView.context.getColor(SHADOW_COLOR_RES))
                })
            }
            baseView.draw(canvas)
            return
        }
        // Same fallback, since the image placement below is measured from bounds.
        if (bounds == null) {
            Logger.logInfo(TAG, "draw base view for invalid bound")
            canvas?.run {
                drawRoundRect(OFFSET, OFFSET,
                        baseView.width.toFloat(), baseView.height.toFloat(), ScreenUtil.dp2Px(ROUND).toFloat(),
                        ScreenUtil.dp2Px(ROUND).toFloat(), Paint().apply {
                    setShadowLayer(RADIUS, OFFSET, SHADOW_OFFSET_Y,
                            baseView.context.getColor(SHADOW_COLOR_RES))
                })
            }
            baseView.draw(canvas)
            return
        }
        // Without a content bitmap, the base view is rendered to one.
        val valueContentBitmap = contentBitmap ?: BitmapUtil.getBitmapFromView(baseView)
        // Both bitmaps are resized by the same scale so they line up at the origin; each draw
        // resizes them again.
        canvas?.drawBitmap(BitmapUtil.resizeBitmapByScale(shadowBitmap, scale, false),
            OFFSET, OFFSET, null)
        // With SRC_OUT, the content bitmap's area keeps content only where the shadow bitmap left
        // the canvas transparent, replacing the shadow pixels there.
        paint.xfermode = srcOutMode
        canvas?.drawBitmap(BitmapUtil.resizeBitmapByScale(valueContentBitmap, scale, false),
                OFFSET, OFFSET, paint)
        for (bean in imageList) {
            val bitmap = bean.bitmap ?: continue
            // Positions are relative to the bounds origin. Example: rect.left 150 and bounds.left
            // 100 give left 50. A null rect puts the image at 0.
            val left = bean.rect?.left?.minus(bounds.left)?.toFloat() ?: OFFSET
            val top = bean.rect?.top?.minus(bounds.top)?.toFloat() ?: OFFSET
            val right = left.plus(bitmap.width)
            val bottom = top.plus(bitmap.height)
            // This pass only casts the drop shadow around the image's rect.
            canvas?.drawRoundRect(left, top, right, bottom, ScreenUtil.dp2Px(ROUND).toFloat(),
                    ScreenUtil.dp2Px(ROUND).toFloat(), Paint().apply {
                setShadowLayer(RADIUS, OFFSET, SHADOW_OFFSET_Y,
                        baseView.context.getColor(SHADOW_COLOR_RES))
            })
            val shadowPaint = Paint()
            // A plain opaque rounded rect gives the SRC_IN pass alpha to draw into.
            canvas?.drawRoundRect(left, top, right, bottom, ScreenUtil.dp2Px(ROUND).toFloat(),
                    ScreenUtil.dp2Px(ROUND).toFloat(), shadowPaint)
            shadowPaint.xfermode = srcInMode
            // SRC_IN keeps the bitmap only where the canvas already has alpha, which the rect just
            // drawn covers.
            canvas?.drawBitmap(bitmap, left, top, shadowPaint)
        }
        Logger.logInfo(TAG, "draw mask bitmap")
    }
}

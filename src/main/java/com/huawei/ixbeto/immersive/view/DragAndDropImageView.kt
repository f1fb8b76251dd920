/*
 * Builds the bitmap shown as a drag shadow and animates it. buildDraggingBackground sizes a new
 * canvas to cover the source bitmap plus every extra image and can mask the source with a path. It
 * then draws the extra images with rounded corners, installs the result with setImageBitmap and
 * returns the covered bounds. setDefaultBackground does the same for a placeholder image centered
 * on the touch point. startScaleAnimation grows the shown image about a pivot through the shared
 * scaleAnimator, whose listeners cancelScaleAnimation removes.
 */
package com.huawei.ixbeto.immersive.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.log.Logger
import app.dragdrop.BackgroundDragShadowBuilder
import com.huawei.ixbeto.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

class DragAndDropImageView : AppCompatImageView {
    /**
     * Shared by all starts; every startScaleAnimation call adds an update listener, so
     * cancelScaleAnimation must run before the next start or the listeners pile up.
     */
    val scaleAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 1.05f)

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    // Grows the bitmap size so that the given bounds fit, including parts left of or above the origin
    fun computeCanvasSize(bitmap: Bitmap, rectF: RectF): Size {
        // For a 100 by 100 bitmap and bounds of (-10, -20, 130, 90), the width grows by 30 to 130
        // and then by 10 to 140. The height stays at 100 and then grows by 20 to 120. Fractions
        // are truncated by toInt.
        var width = bitmap.getWidth()
        var height = bitmap.getHeight()
        if (rectF.right > bitmap.getWidth().toFloat()) {
            width = (rectF.right - bitmap.getWidth().toFloat()).toInt() + width
        }
        if (rectF.bottom > bitmap.getHeight().toFloat()) {
            height = (rectF.bottom - bitmap.getHeight().toFloat()).toInt() + height
        }
        if (rectF.left < 0.0f) {
            width -= rectF.left.toInt()
        }
        if (rectF.top < 0.0f) {
            height -= rectF.top.toInt()
        }
        return Size(width, height)
    }

    /**
     * Unions each image's rectangle, placed at its rect's top-left corner (0, 0 when rect is null)
     * and sized by its bitmap; beans without a bitmap are skipped.
     */
    fun unionImageBounds(bitmap: Bitmap, imageList: List<BackgroundDragShadowBuilder.BitmapBean>): RectF {
        if (imageList.isEmpty()) {
            Logger.error("DragAndDropImageView", "imageList is empty")
            // The inverted rectangle returned for an empty list makes computeCanvasSize keep the
            // bitmap size.
            return RectF(bitmap.getWidth().toFloat(), bitmap.getHeight().toFloat(), 0.0f, 0.0f)
        }
        // Float.MIN_VALUE is the smallest positive float, so right and bottom never end below it;
        // if every bitmap is null, this rectangle comes back unchanged.
        val rectF = RectF(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE)
        for (bitmapBean: BackgroundDragShadowBuilder.BitmapBean in imageList) {
            val imageBitmap: Bitmap? = bitmapBean.bitmap
            if (imageBitmap != null) {
                val rect: Rect? = bitmapBean.rect
                val left: Float = if (rect != null) rect.left.toFloat() else 0.0f
                val top: Float = if (rect != null) rect.top.toFloat() else 0.0f
                expandRect(rectF, RectF(left, top, imageBitmap.getWidth().toFloat() + left, imageBitmap.getHeight().toFloat() + top))
            }
        }
        return rectF
    }

    /**
     * Recycles each bitmap after drawing it, so unionImageBounds must read the bitmaps first;
     * beans missing a bitmap or rect are skipped. Negative offsets become 0 here, unlike in
     * unionImageBounds.
     */
    fun drawImageList(canvas: Canvas, imageList: List<BackgroundDragShadowBuilder.BitmapBean>) {
        for (bitmapBean: BackgroundDragShadowBuilder.BitmapBean in imageList) {
            val bitmap: Bitmap? = bitmapBean.bitmap
            val rect: Rect? = bitmapBean.rect
            if (bitmap == null || rect == null) {
                Logger.error("DragAndDropImageView", "invalid bitmapBean")
            } else {
                val left: Float = if (rect.left >= 0) rect.left.toFloat() else 0.0f
                val top: Float = if (rect.top >= 0) rect.top.toFloat() else 0.0f
                val right: Float = bitmap.getWidth().toFloat() + left
                val bottom: Float = bitmap.getHeight().toFloat() + top
                val paint: Paint = Paint()
                paint.setStyle(Paint.Style.FILL)
                // The red rounded rectangle is only a mask: SRC_IN below keeps the bitmap's colors
                // inside it, so the 8 dp corners turn transparent and the red never shows.
                paint.setColor(Color.RED)
                canvas.drawRoundRect(left, top, right, bottom, ScreenUtil.dp2Px(8.0f).toFloat(), ScreenUtil.dp2Px(8.0f).toFloat(), paint)
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                canvas.drawBitmap(bitmap, left, top, paint)
                if (!bitmap.isRecycled()) {
                    bitmap.recycle()
                }
            }
        }
    }

    fun cancelScaleAnimation() {
        scaleAnimator.cancel()
        scaleAnimator.removeAllUpdateListeners()
    }

    /**
     * Returns the image bounds, plus the path bounds when isDraggingTextAndImage is set, rounded
     * outward. Returns null when the bitmap is null or recycled or the path is null.
     */
    fun buildDraggingBackground(bitmap: Bitmap?, path: Path?, imageList: List<BackgroundDragShadowBuilder.BitmapBean>, isDraggingTextAndImage: Boolean): Rect? {
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.error("DragAndDropImageView", "bitmap is null or recycled")
            return null
        } else if (path == null) {
            Logger.error("DragAndDropImageView", "path is null")
            return null
        } else {
            val unionImageBounds: RectF = unionImageBounds(bitmap, imageList)
            val computeCanvasSize: Size = computeCanvasSize(bitmap, unionImageBounds)
            val createBitmap: Bitmap = Bitmap.createBitmap(computeCanvasSize.getWidth(), computeCanvasSize.getHeight(), Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(createBitmap)
            // The path is drawn with SRC as an opaque mask with 16 px rounded corners, so the
            // SRC_IN draw below shows the bitmap only inside the path. When the flag is false the
            // canvas is still empty, so that draw leaves it transparent and only the image list
            // appears.
            if (isDraggingTextAndImage) {
                Logger.logInfo("DragAndDropImageView", "isDraggingTextAndImage")
                val paint: Paint = Paint()
                paint.setPathEffect(CornerPathEffect(16.0f))
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC))
                canvas.drawPath(path, paint)
                val rectF: RectF = RectF()
                path.computeBounds(rectF, true)
                expandRect(unionImageBounds, rectF)
            }
            // Draws the bitmap at the canvas origin, in the same coordinates as the path mask and
            // the extra images.
            val bitmapPaint: Paint = Paint()
            bitmapPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint)
            drawImageList(canvas, imageList)
            Logger.logInfo("DragAndDropImageView", "setBackground: " + unionImageBounds)
            setImageBitmap(createBitmap)
            val rect: Rect = Rect()
            unionImageBounds.roundOut(rect)
            return rect
        }
    }

    /**
     * Returns the bounds of the placeholder drawable centered on eventPosition, or null for a null
     * or recycled bitmap. That bitmap only sets the minimum canvas size and is not drawn.
     */
    fun setDefaultBackground(bitmap: Bitmap?, eventPosition: Point): Rect? {
        Logger.logInfo("DragAndDropImageView", "setDefaultBackground")
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.error("DragAndDropImageView", "bitmap is null or recycled")
            return null
        }
        val rectF: RectF = RectF(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE)
        var decodeResource: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.full_screen_image_place_holder)
        val scaleDownBySideLength: Bitmap? = BitmapUtil.scaleDownBySideLength(decodeResource, bitmap.getWidth(), bitmap.getHeight())
        if (scaleDownBySideLength != null) {
            decodeResource = scaleDownBySideLength
        }
        val width: Int = decodeResource.getWidth()
        val height: Int = decodeResource.getHeight()
        // Centered on the event using integer halves: an event at (500, 300) and a 200 by 100
        // placeholder give (400, 250, 600, 350).
        val placeholderRect: RectF = RectF(
            (eventPosition.x - width / 2).toFloat(),
            (eventPosition.y - height / 2).toFloat(),
            (eventPosition.x + width / 2).toFloat(),
            (eventPosition.y + height / 2).toFloat()
        )
        val computeCanvasSize: Size = computeCanvasSize(bitmap, placeholderRect)
        val createBitmap: Bitmap = Bitmap.createBitmap(computeCanvasSize.getWidth(), computeCanvasSize.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(createBitmap)
        expandRect(rectF, placeholderRect)
        // The image is replaced only when scaleDownBySideLength returned a bitmap; otherwise the
        // current image stays, but the bounds are still returned.
        if (scaleDownBySideLength != null) {
            canvas.drawBitmap(scaleDownBySideLength, if (placeholderRect.left >= 0.0f) placeholderRect.left else 0.0f, if (placeholderRect.top >= 0.0f) placeholderRect.top else 0.0f, Paint())
            if (createBitmap != null) {
                decodeResource = createBitmap
            }
            setImageBitmap(decodeResource)
        }
        val rect: Rect = Rect()
        rectF.roundOut(rect)
        return rect
    }

    /**
     * Each frame copies initialMatrix and scales it about pointF by the animated value, from 1.0
     * to 1.05 over 500 ms, so the scaling never compounds across frames.
     */
    fun startScaleAnimation(pointF: PointF, initialMatrix: Matrix) {
        scaleAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        scaleAnimator.setDuration(500)
        scaleAnimator.addUpdateListener { valueAnimator ->
            val animatedValue: Float = valueAnimator.getAnimatedValue() as Float
            val matrix: Matrix = Matrix(initialMatrix)
            matrix.postScale(animatedValue, animatedValue, pointF.x, pointF.y)
            setImageMatrix(matrix)
        }
        scaleAnimator.start()
    }

    // Enlarges rectF so that it also covers other
    fun expandRect(rectF: RectF, other: RectF) {
        rectF.left = rectF.left.coerceAtMost(other.left)
        rectF.top = rectF.top.coerceAtMost(other.top)
        rectF.right = rectF.right.coerceAtLeast(other.right)
        rectF.bottom = rectF.bottom.coerceAtLeast(other.bottom)
    }
}

/*
 * Builds a drag shadow for a set of images. The constructor decodes every image bean and hands the
 * bitmaps, the mask and the bounds to a CustomShadowView; drawing then delegates to that view.
 * Shadow size and touch point come from the bounds multiplied by scale.
 */
package app.dragdrop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.huawei.ixbeto.draganddrop.CustomShadowView
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import app.dragdrop2.DragAndDropImageBean

class ImageDragShadowBuilder(baseView: View,
                             bounds: Rect?,
                             dstBitmap: Bitmap?,
                             maskBitmap: Bitmap?,
                             imageList: List<DragAndDropImageBean>,
                             eventPosition: Point,
                             offset: Point,
                             scale: Float) :
    View.DragShadowBuilder() {
    private val scale: Float
    private var eventPosition: Point
    private var shadowView: CustomShadowView? = null
    private var bounds: Rect

    init {
        this.scale = scale
        this.bounds = bounds ?: Rect()
        this.eventPosition = eventPosition
        // Every image is decoded here in the constructor, on the calling thread, before the shadow
        // view is created.
        val caList = ArrayList<CaBitmapBean>()
        for (imageBean in imageList) {
            caList.add(CaBitmapBean(decodeImage(imageBean),
                imageBean.rect))
        }
        shadowView = CustomShadowView(baseView, dstBitmap, maskBitmap,
            this.bounds, caList, offset, scale)
    }

    private fun decodeImage(imageBean: DragAndDropImageBean): Bitmap {
        // Clipped images are rescaled with filtering to their rect's width and height; unclipped
        // ones keep their decoded size.
        return if (imageBean.clipped) {
            val bitmap = BitmapUtil.decodeFile(imageBean.url)
            Bitmap.createScaledBitmap(bitmap, imageBean.rect?.width() ?: 0,
                imageBean.rect?.height() ?: 0, true)
        } else {
            BitmapUtil.decodeFile(imageBean.url)
        }
    }

    override fun onDrawShadow(canvas: Canvas?) {
        super.onDrawShadow(canvas)
        shadowView?.draw(canvas)
    }

    override fun onProvideShadowMetrics(outSize: Point?, outTouch: Point?) {
        super.onProvideShadowMetrics(outSize, outTouch)
        // With bounds (100, 200, 400, 600) and scale 0.5 the shadow is 150x200; null bounds become
        // an empty Rect, giving a 0x0 size.
        var width = (bounds.width() * scale).toInt()
        var height = (bounds.height() * scale).toInt()
        outSize?.set(width, height)
        // The touch point is the event position relative to the bounds' top-left corner, then
        // scaled; a point left of or above the bounds falls back to the centre on that axis.
        var x = ((eventPosition.x - bounds.left) * scale).toInt()
        var y = ((eventPosition.y - bounds.top) * scale).toInt()
        if (x < 0) {
            x = width / 2
        }
        if (y < 0) {
            y = height / 2
        }
        outTouch?.set(x, y)
    }

    data class CaBitmapBean(val bitmap: Bitmap?, val rect: Rect?)
}

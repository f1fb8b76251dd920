/*
 * Builds a drag shadow from a ready-made bitmap. The shadow metrics come from the bitmap's size
 * and the given touch point. Drawing paints the bitmap at the origin and then recycles it. The
 * framework calls onProvideShadowMetrics before onDrawShadow.
 */
package app.dragdrop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import app.log.Logger

class BackgroundDragShadowBuilder(private val backgroundBitmap: Bitmap,
                                  private val relativeEventPosition: Point) :
    View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas?) {
        super.onDrawShadow(canvas)
        canvas?.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null)
        if (!backgroundBitmap.isRecycled) {
            backgroundBitmap.recycle()
        }

    }

    override fun onProvideShadowMetrics(outSize: Point?, outTouch: Point?) {
        super.onProvideShadowMetrics(outSize, outTouch)
        // A bitmap side of zero or less falls back to 200 pixels, so the shadow size is always
        // positive.
        var width = 200
        var height = 200
        if (backgroundBitmap.width > 0) {
            width = backgroundBitmap.width
        }
        if (backgroundBitmap.height > 0) {
            height = backgroundBitmap.height
        }
        outSize?.set(width, height)
        var x = relativeEventPosition.x
        var y = relativeEventPosition.y
        // A negative touch coordinate centres the touch on that axis; for a 300x100 bitmap and
        // point (-1, 40), the touch is (150, 40).
        if (x < 0) {
            x = width / 2
        }
        if (y < 0) {
            y = height / 2
        }
        outTouch?.set(x, y)
        Logger.debug(TAG, "onProvideShadowMetrics: $width, $height, $x, $y")
    }

    data class BitmapBean(val bitmap: Bitmap?, val rect: Rect?)

    companion object {
        private const val TAG = "CustomDragShadowBuilderRefactor"
    }

}

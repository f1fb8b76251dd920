package d.d.k.x0.fragment.model

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import ocr.result.ImageItem
import app.ocr.selection.ImageSearchResult
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

/**
 * info, marker and items are plain constructor parameters and are not stored.
 */
class BitmapItem(
    val rect: Rect,
    val originBitmap: Bitmap,
    val tag: String = "",
    info: ImageSearchResult? = null,
    marker: Float = 1f,
    var selectable: Boolean = false,
    var visible: Boolean = false,
    var matrix: Matrix = Matrix(),
    var square: Boolean = false,
    var regions: Array<ImageItem>? = null,
    items: Int = -1
) : PageItem() {
    // Callers (classify and shopping repositories) read the selection rect as bounds.
    val bounds: Rect get() = rect

    /**
     * True when the rect covers only a part of the bitmap.
     */
    fun isCropped(): Boolean = rect != Rect(0, 0, originBitmap.width, originBitmap.height)

    // falls back to the whole bitmap when cropping fails
    val croppedBitmap: Bitmap get() {
        return if (BitmapUtil.cropBitmap(originBitmap, rect) == null) {
            originBitmap
        } else BitmapUtil.cropBitmap(
            originBitmap, rect
        )
    }

    /**
     * Equal when rects match and both bitmaps are non-empty with the same size; pixels and tag are
     * not compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BitmapItem) {
            rect == other.rect &&
                BitmapEquality.areEqual(originBitmap, other.originBitmap)
        } else {
            super.equals(other)
        }
    }
}

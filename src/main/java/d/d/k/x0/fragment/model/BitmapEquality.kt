/*
 * Compares bitmaps by size alone: they count as equal when neither is empty per BitmapUtil and
 * their widths and heights match, without looking at pixels.
 */
package d.d.k.x0.fragment.model

import android.graphics.Bitmap
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.math.BigDecimal

object BitmapEquality {

    private val half = BigDecimal(0.5)

    fun areEqual(bitmap1: Bitmap, bitmap2: Bitmap): Boolean {
        return hasSameDimensions(bitmap1, bitmap2)
    }

    fun hasSameDimensions(bitmap1: Bitmap, bitmap2: Bitmap): Boolean {
        return (!BitmapUtil.isEmptyBitmap(bitmap1)) && (!BitmapUtil.isEmptyBitmap(bitmap2)) &&
            bitmap1.width == bitmap2.width &&
            bitmap1.height == bitmap2.height
    }
}

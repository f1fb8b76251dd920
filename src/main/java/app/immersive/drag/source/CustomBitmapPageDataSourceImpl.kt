/*
 * Implements the page data source by passing bitmaps straight to a BitmapClassifier.
 */
package app.immersive.drag.source

import android.graphics.Bitmap
import app.image.classify.BitmapClassifier
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import ocr.result.QrOcrResult

class CustomBitmapPageDataSourceImpl : BitmapPageDataSource {
    override suspend fun convertBitmapToPage(immersiveBitmap: Bitmap): QrOcrResult? {
        return dataSource.classifyBitmap(immersiveBitmap)
    }

    /**
     * Created once per instance with the context BaseAppUtil returns, so callers never supply a
     * context.
     */
    private val dataSource: BitmapClassifier =
        BitmapClassifier(BaseAppUtil.getContext())
}

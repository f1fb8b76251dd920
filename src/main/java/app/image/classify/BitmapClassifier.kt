/*
 * Bitmap classifier whose classifyBitmap always returns null, whatever bitmap is passed.
 */
package app.image.classify

import android.content.Context
import android.graphics.Bitmap
import ocr.result.QrOcrResult

class BitmapClassifier(context: Context) {
    suspend fun classifyBitmap(bmp: Bitmap?): QrOcrResult? {
        return null
    }
}

/*
 * Contract for turning a bitmap into a QR/OCR page result while suspending.
 */
package app.immersive.drag.source

import android.graphics.Bitmap
import ocr.result.QrOcrResult

interface BitmapPageDataSource {

    suspend fun convertBitmapToPage(immersiveBitmap: Bitmap): QrOcrResult?
}

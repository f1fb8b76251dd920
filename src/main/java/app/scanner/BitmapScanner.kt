/*
 * Contract for scanners that read a QR code from a bitmap region.
 */
package app.scanner

import android.graphics.Bitmap
import android.graphics.Rect
import qrcode.model.QrCode

interface BitmapScanner {
    fun getScanType(): Int

    suspend fun scanBitmap(bitmap: Bitmap, rectOfQr: Rect): QrCode?

    fun release()
}

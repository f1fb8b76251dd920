package codescan.view

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Abstraction for running QR recognition with optional cropping.
 */
interface Recognizer {
    /**
     * The result is nullable, so callers must handle a scan that produced no data.
     */
    suspend fun startRecognize(
        bitmap: Bitmap,
        cropRect: Rect,
        isCrop: Boolean
    ): CodeScanResultData?

    fun stopRecognize()
}

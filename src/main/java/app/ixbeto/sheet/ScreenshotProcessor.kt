/*
 * Contract for OCR screen handling. processBitmap takes an already-captured bitmap and returns a
 * Boolean, while captureScreen starts from an activity and returns nothing.
 */
package app.ixbeto.sheet

import android.app.Activity
import android.graphics.Bitmap
import app.ocr.selection.OcrSelection

interface ScreenshotProcessor {
    suspend fun processBitmap(selection: OcrSelection, bitmap: Bitmap, enabled: Boolean): Boolean
    suspend fun captureScreen(activity: Activity, selection: OcrSelection, enabled: Boolean)
}

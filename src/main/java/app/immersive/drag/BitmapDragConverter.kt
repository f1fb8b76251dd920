/*
 * Runs a bitmap through a BitmapClassifier built from the given context on every call and returns
 * its result, or null.
 */
package app.immersive.drag

import android.content.Context
import android.graphics.Bitmap
import app.image.classify.BitmapClassifier
import ocr.result.QrOcrResult

class BitmapDragConverter {

    suspend fun convertBitmap(immersiveBitmap: Bitmap, context: Context): QrOcrResult? {
        return BitmapClassifier(context).classifyBitmap(immersiveBitmap)
    }
}

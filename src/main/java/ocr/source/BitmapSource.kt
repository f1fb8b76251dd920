package ocr.source

import android.graphics.Bitmap

/**
 * 图片来源抽象。
 */
interface BitmapSource {
    /**
     * 加载 Bitmap
     */
    suspend fun loadBitmap(): Bitmap?
}

/*
 * Runs text detection on a long bitmap through LongBitmapDetector and keeps the first non-null
 * OcrDetectResult, so later calls return it without detecting again, even for a different bitmap.
 */
package com.huawei.ixbeto.immersive.data

import android.content.Context
import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.OcrDetectResult
import com.huawei.ixbeto.litedetection.detect.LongBitmapDetector

/**
 * 获取长图检测结果数据源
 *
 */
class LongPageDetectDataReposity {
    private var ocrResult: OcrDetectResult? = null

    suspend fun getOcrResult(longBitmap: Bitmap, context: Context): OcrDetectResult? {
        ocrResult?.let {
            return it
        }
        val ocrDetector = LongBitmapDetector(context)
        ocrResult = ocrDetector.detectText(longBitmap)
        return ocrResult
    }

}

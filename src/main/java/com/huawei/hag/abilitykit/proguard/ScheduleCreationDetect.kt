package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.hiai.vision.visionkit.text.TextLine

/**
 * Schedule creation's order detection: the scene of an order on screen (on the device) and its calendar
 * information (from the cloud, by picture or by its recognised text lines).
 */
interface ScheduleCreationDetect {
    suspend fun getOrderSceneType(imageBitmap: Bitmap?): Int

    suspend fun getOrderInfoFromCloudWithOCR(
        ocrResult: List<TextLine>,
        nluResult: String, width: Int, height: Int
    ): OrderResult?

    suspend fun getOrderInfoFromCloudWithImg(imageBitmap: Bitmap): OrderResult?
}

package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.os.Bundle

/**
 * The detector behind the screenshot detection service (ScreenShotLiteDetectorImpl).
 */
interface ScreenShotLiteDetector {
    suspend fun init()

    suspend fun destroy()

    fun destroyBubbleWidget()

    fun doBitmapDetection(imageId: String, bitmap: Bitmap, bundle: Bundle)
}

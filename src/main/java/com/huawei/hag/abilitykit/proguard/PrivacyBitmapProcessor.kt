package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Prepares the captured picture for the privacy protect screen: whether it came too late to be
 * used, and the preview bitmap with the scale from the capture to it.
 */
interface PrivacyBitmapProcessor {
    fun isTimeout(bitmap: Bitmap): Boolean

    fun processBitmap(bitmap: Bitmap): Pair<Bitmap, Float>
}

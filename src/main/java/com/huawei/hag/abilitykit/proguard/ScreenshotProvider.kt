package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The picture of the screen that schedule creation analyses; null when there is none.
 */
interface ScreenshotProvider {
    suspend fun capture(): Bitmap?
}

package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Finds private content (faces, chat avatars) on a chat screenshot.
 */
interface PrivacyMosaicDetector {
    suspend fun detect(bitmap: Bitmap): Boolean
}

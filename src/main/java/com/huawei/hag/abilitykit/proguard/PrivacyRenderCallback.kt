package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * What a mosaic renderer reads from the screen that owns it: the current result and the preview
 * bitmap.
 */
interface PrivacyRenderCallback {
    fun getPrivacyResult(): MosaicPrivacyInfo?

    fun getScreenBitmap(): Bitmap?
}

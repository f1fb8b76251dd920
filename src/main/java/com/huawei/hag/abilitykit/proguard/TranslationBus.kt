package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * What the full-screen translation's shortcut items take from the translation on screen: the
 * text to copy and the picture to share.
 */
interface TranslationBus {
    fun getCopyText(): String?

    fun getShareBitmap(): Bitmap?
}

package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The full-screen translation's page that runs the translation: the language selector asks it to
 * translate again (TranslateBus), the shortcut bar takes its text to copy and its picture to share.
 */
interface TranslateResultHost : TranslateBus, TranslationBus {
    fun getImage(): Bitmap?

    fun getResultText(): String

    override fun getCopyText(): String? = getResultText()

    override fun getShareBitmap(): Bitmap? = getImage()
}

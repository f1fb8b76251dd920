package com.huawei.hag.abilitykit.proguard

/**
 * The full-screen translation's panel (its language selector): told when a translation loads,
 * shows or hides, asked to translate again, for its height and for the language pair.
 */
interface FullScreenTranslateCallback {
    fun getContentHeight(): Int?

    fun onLoadingShow()

    fun onTranslationShow()

    fun onTranslationHide()

    fun restartTranslate()

    fun getOriginLanguage(): String

    fun getTargetLanguage(): String
}

package com.huawei.hag.abilitykit.proguard

/**
 * A panel in the fragment's scope that mirrors the text being translated, its languages and the
 * translation.
 */
interface TranslationPanel {
    fun setOriginText(text: String)

    fun setTranslatedText(text: String)

    fun setOriginLanguage(language: String)

    fun setTargetLanguage(language: String)
}

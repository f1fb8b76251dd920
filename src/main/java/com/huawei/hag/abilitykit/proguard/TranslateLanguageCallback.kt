package com.huawei.hag.abilitykit.proguard

/**
 * Told by the language picker's presenter when the user picks languages.
 */
interface TranslateLanguageCallback {
    /**
     * The pair as picked, before it is checked; selectionState is "select" or "switch".
     */
    fun onLanguageSelected(originalLanguage: String, targetLanguage: String, selectionState: String)

    /**
     * The picked pair is valid and stored.
     */
    fun onLanguagePairUpdated() {
    }

    /**
     * The picture translation's presenter: a new valid pair follows (onLanguageSelected, in the languages' API form).
     */
    fun onLanguageChanging() {
    }
}

package com.huawei.hag.abilitykit.proguard

/**
 * The translation language picker's presenter: the language pair behind the view's two selectors.
 */
interface LanguagePresenter {
    fun initLanguages()

    fun refreshLanguageView()

    fun updateOriginSelection()

    fun updateTargetSelection()

    fun switchLanguages()

    fun openOriginSelector()

    fun openTargetSelector()

    fun notifyLanguageSelected(originalLanguage: String, targetLanguage: String)

    fun notifyViewUpdated()

    fun currentOriginalLanguage(): String

    fun currentTargetLanguage(): String

    /**
     * A translation is loading (the full-screen selector).
     */
    fun onLoadingShow()

    /**
     * The full-screen translation's first translation has ended.
     */
    fun onFirstLoadingEnd()

    /**
     * A translation shows or hides again (the full-screen selector).
     */
    fun refreshLanguageState()
}

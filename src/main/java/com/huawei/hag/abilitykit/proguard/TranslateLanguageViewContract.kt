package com.huawei.hag.abilitykit.proguard

import app.language.selector.LanguageSelectorView

/**
 * The translation language picker's view: the origin and target selectors, which it reports to
 * its presenter. The e-ink sheet also shows, measures and locks it as its language spinner.
 */
interface TranslateLanguageViewContract : LanguageSelectorView {
    fun setLanguagePresenter(presenter: LanguagePresenter?)

    /**
     * The full-screen selector sets up step by step what setLanguagePresenter does at once: the
     * presenter, the selectors' listeners, the selectors' languages.
     */
    fun setPresenter(presenter: LanguagePresenter?)

    fun initListener()

    fun initData()

    fun refresh()

    fun openOriginSelector()

    fun openTargetSelector()

    fun initSpinner()

    fun getSpinnerMargin(): Int

    fun startSpinner()

    fun stopSpinner()

    fun getSpinnerHeight(): Int
}

package com.huawei.hag.abilitykit.proguard

import app.language.selector.LanguageSelectorView

/**
 * The translation language picker's view: the origin and target selectors, which it reports to
 * its presenter.
 */
interface TranslateLanguageView2 : LanguageSelectorView {
    fun setLanguagePresenter(presenter: LanguagePresenter?)

    fun refresh()

    fun openOriginSelector()

    fun openTargetSelector()
}

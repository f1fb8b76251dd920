package com.huawei.hag.abilitykit.proguard

/**
 * Told by the translation result view which of the two pictures, the original or the translated
 * one, the user switched to.
 */
interface TranslateResultPresenter {
    fun onOriginResultShow()

    fun onTranslateResultShow()
}

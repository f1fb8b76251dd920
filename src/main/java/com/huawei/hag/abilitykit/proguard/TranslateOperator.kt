package com.huawei.hag.abilitykit.proguard

/**
 * Opens the full-screen translation for the text translation presenter.
 */
interface TranslateOperator {
    fun goToFullScreen()
}

package com.huawei.hag.abilitykit.proguard

/**
 * What the full-screen translation's view asks of its screen: translate again after a failure, or
 * go back.
 */
interface TranslateActionListener {
    fun onRetryTranslate()

    fun onBackClicked(callSuper: Boolean)
}

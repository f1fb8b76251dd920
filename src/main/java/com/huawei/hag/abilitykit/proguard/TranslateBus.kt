package com.huawei.hag.abilitykit.proguard

/**
 * The full-screen translation's fragment that runs the translation: the language selector asks it
 * to translate again.
 */
interface TranslateBus {
    fun restartTranslate()
}

package com.huawei.hag.abilitykit.proguard

/**
 * The full-screen translation's service: the language selector hands it the pair the user chose
 * (switchWay is the selection state, "select" or "switch").
 */
interface TranslateService {
    fun switchLanguage(originalLanguage: String, targetLanguage: String, switchWay: String)
}

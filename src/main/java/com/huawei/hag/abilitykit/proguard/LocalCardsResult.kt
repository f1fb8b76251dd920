package com.huawei.hag.abilitykit.proguard

/**
 * The local card source of the text's NLP result (and the package it was read in); this device
 * has none, so it gives no cards.
 */
class LocalCardsResult(private val nlpResult: String?, private val packageName: String?) {
    fun requestLocalCards(): String = ""
}

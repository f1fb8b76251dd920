package com.huawei.hag.abilitykit.proguard

/**
 * The local card source of the text's NLP result; this device has none, so it gives no cards.
 */
class LocalCardsResult {
    fun requestLocalCards(): String = ""
}

package com.huawei.hag.abilitykit.proguard

/**
 * One share code in a product query: the shop it belongs to and the code's text.
 */
data class TaokoulingItem(val type: String, val content: String)

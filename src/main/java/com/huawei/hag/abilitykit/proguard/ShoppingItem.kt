package com.huawei.hag.abilitykit.proguard

/**
 * The product that a share code or a hot word resolves to: what the bubble's dialog shows and
 * where a click leads (the shop app's deep link, else the web page).
 */
data class ShoppingItem(
    val itemId: String = "",
    val itemTitle: String = "",
    val deepLink: String = "",
    val url: String = "",
    val appPackage: String = ""
)

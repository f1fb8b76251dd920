package com.huawei.hag.abilitykit.proguard

/**
 * A placeholder of the terms text ("%9$s") and what it becomes; a clickable item that hands its
 * link on gets its web address linked, an underlined one is underlined.
 */
data class PrivacyLinkItem(
    val key: String,
    val content: String,
    val clickable: Boolean,
    val handLink: Boolean = true,
    val underLine: Boolean = false
)

package com.huawei.hag.abilitykit.proguard

/**
 * One click on a share-code product: what was done, where (row and position) and on which item.
 */
data class ClickEvent(
    val type: String,
    val row: String,
    val itemId: String,
    val itemTitle: String,
    val position: String
)

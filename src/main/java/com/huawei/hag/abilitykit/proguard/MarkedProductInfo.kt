package com.huawei.hag.abilitykit.proguard

/**
 * A product name marked in the screen's text: a Taobao password (tkl) or a selected hot word.
 */
data class MarkedProductInfo(
    val productName: String = "",
    val isTkl: Boolean = false,
    val isSelected: Boolean = false
) {
    fun isHotWord(): Boolean = isSelected

    fun getText(): String = productName
}

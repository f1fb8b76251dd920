package com.huawei.hag.abilitykit.proguard

/**
 * Text checks of the card beans: blank means null, empty or only whitespace.
 */
object CardTextUtils {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}

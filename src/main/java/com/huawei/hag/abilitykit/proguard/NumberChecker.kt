package com.huawei.hag.abilitykit.proguard

/**
 * Checks of number texts.
 */
object NumberChecker {
    private val NUMBER_REGEX = Regex("[0-9]+")

    /**
     * Whether the text is made of digits only; an empty text is not a number.
     */
    @JvmStatic
    fun isNumeric(text: String): Boolean = NUMBER_REGEX.matches(text)
}

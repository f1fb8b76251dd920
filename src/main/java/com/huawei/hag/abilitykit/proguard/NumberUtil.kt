package com.huawei.hag.abilitykit.proguard

/**
 * Number parsing of server strings.
 */
object NumberUtil {
    /**
     * The integer that the text holds, 0 for a blank or malformed text.
     */
    @JvmStatic
    fun parseInteger(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0
}

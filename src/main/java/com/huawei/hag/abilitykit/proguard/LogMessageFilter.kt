package com.huawei.hag.abilitykit.proguard

/**
 * Keeps numbers (ids, phone numbers, coordinates) of a message out of the log.
 */
object LogMessageFilter {
    private val DIGITS = Regex("\\d{4,}")

    @JvmStatic
    fun filter(message: String?): String = DIGITS.replace(message ?: "", "****")
}

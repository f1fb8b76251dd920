package com.huawei.hag.abilitykit.proguard

/**
 * Phone number helpers of the text cards.
 */
object PhoneNumberUtils {
    private val COUNTRY_PREFIX = Regex("^(\\+86|0086)")

    /**
     * The number as its digits alone, without the country code, so that "+86 138-0013-8000" and
     * "13800138000" compare equal.
     */
    @JvmStatic
    fun getStandardPhoneNum(number: String?): String {
        val compact = number.orEmpty().filter { it.isDigit() || it == '+' }
        return compact.replace(COUNTRY_PREFIX, "").filter { it.isDigit() }
    }

    /**
     * The number as the phone shows it, grouped the way the country writes numbers; the number
     * itself when it can't be grouped.
     */
    @JvmStatic
    fun formatPhoneNumber(number: String): String =
        android.telephony.PhoneNumberUtils.formatNumber(number, "CN") ?: number

    /**
     * The names of famous people that the text names, to be kept out of the contact cards; the
     * device holds no list of them, so none are found.
     */
    @JvmStatic
    fun extractFamous(text: String?): List<String> = emptyList()
}

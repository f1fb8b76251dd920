package com.huawei.hag.abilitykit.proguard

/**
 * Tells the carrier of an express tracking number from its prefix; "" when none is known.
 */
class ExpressParser {
    fun parse(trackingNo: String): String =
        VENDORS.entries.firstOrNull { trackingNo.startsWith(it.key) }?.value ?: ""

    private companion object {
        val VENDORS = linkedMapOf("SF" to "shunfeng", "YT" to "yuantong", "JD" to "jd", "JT" to "jtexpress")
    }
}

package com.huawei.hag.abilitykit.proguard

/**
 * The express tracking number rules used until the cloud gives its own: SF, YTO, JD and J&T
 * numbers.
 */
class DefaultExpressRules {
    fun getRules(): List<String> = listOf(
        "SF\\d{12,13}",
        "YT\\d{13,15}",
        "JD[0-9A-Z]{13,15}",
        "JT\\d{13}"
    )
}

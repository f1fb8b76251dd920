package com.huawei.hag.abilitykit.proguard

/**
 * The cloud's answer to the rule query (category taoKouLingAndProductRuleQuery).
 */
data class RuleResponse(
    val code: Int? = null,
    val tklSection: Section? = null,
    val hotWordsSection: Section? = null
) {
    fun isTokenExpired(): Boolean = code == TklResultItem.TOKEN_EXPIRED_CODE

    data class Section(val content: Content? = null)

    data class Content(val rules: List<String?>? = null, val text: String? = null)
}

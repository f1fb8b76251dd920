package com.huawei.hag.abilitykit.proguard

/**
 * The share-code and hot-word rules (regular expressions) that the cloud's rule query gave.
 */
class RuleResult {
    val tklRules = Rules()
    val hotWordsRules = Rules()

    class Rules {
        val rules: MutableList<String> = mutableListOf()
        var text: String = ""
    }
}

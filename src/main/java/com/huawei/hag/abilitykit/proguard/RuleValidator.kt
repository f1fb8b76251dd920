package com.huawei.hag.abilitykit.proguard

import java.util.regex.PatternSyntaxException

/**
 * Checks a share-code or hot-word rule from the cloud before it is used as a regular expression.
 */
object RuleValidator {
    fun isValid(rule: String?): Boolean {
        if (rule.isNullOrEmpty()) {
            return false
        }
        return try {
            Regex(rule)
            true
        } catch (e: PatternSyntaxException) {
            false
        }
    }
}

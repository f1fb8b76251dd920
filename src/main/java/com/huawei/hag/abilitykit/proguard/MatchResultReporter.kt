package com.huawei.hag.abilitykit.proguard

/**
 * Reports whether the copied text matched a rule ("success" or "failure").
 */
interface MatchResultReporter {
    fun reportMatchResult(resultState: String)
}

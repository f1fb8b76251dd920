package com.huawei.hag.abilitykit.proguard

/**
 * Tells the feedback launcher how many suggestions its page has had, for the launch's report.
 */
interface FeedbackCallback {
    fun getSuggestionCount(): Int
}

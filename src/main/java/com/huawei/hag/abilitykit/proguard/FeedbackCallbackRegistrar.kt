package com.huawei.hag.abilitykit.proguard

/**
 * A feedback launcher that takes a [FeedbackCallback]; null takes it away.
 */
interface FeedbackCallbackRegistrar {
    fun registerCallback(callback: FeedbackCallback?)
}

package com.huawei.hag.abilitykit.proguard

/**
 * One feedback on the text page's result, as it is uploaded (JSON): the segmented words, the
 * device, system version and language, the app it was triggered over, and whether it was positive.
 */
data class FeedbackInfo(
    val words: String,
    val deviceName: String?,
    val systemVersion: String?,
    val language: String?,
    val appId: String,
    val isPositive: Boolean
)

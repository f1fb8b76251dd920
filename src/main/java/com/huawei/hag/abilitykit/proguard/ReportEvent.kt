package com.huawei.hag.abilitykit.proguard

/**
 * One exposure or click event of an ability: its type, priority, ability id, result code and, for
 * clicks, how the user was taken on.
 */
data class ReportEvent(
    val type: String,
    val priority: String,
    val abilityId: String,
    val resultCode: String,
    val pathType: String?
)

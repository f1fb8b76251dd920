package com.huawei.hag.abilitykit.proguard

/**
 * Work started beside a screenshot's detection.
 */
interface WorkDetector {
    suspend fun start()
}

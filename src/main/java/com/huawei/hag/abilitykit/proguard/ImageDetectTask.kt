package com.huawei.hag.abilitykit.proguard

/**
 * Work run beside a gallery picture's detection.
 */
interface ImageDetectTask {
    suspend fun process()
}

package com.huawei.hag.abilitykit.proguard

/**
 * Where the start screen was opened from: true when the scanner app (HiVision) opened it.
 */
object StartSourceConfig {
    @JvmStatic
    @Volatile
    var isStartFromHiVision: Boolean = false
}

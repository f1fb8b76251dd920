package com.huawei.hag.abilitykit.proguard

/**
 * Whether the related search may run on this device.
 */
interface SupportChecker {
    fun isSupported(): Boolean
}

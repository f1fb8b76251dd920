package com.huawei.hag.abilitykit.proguard

/**
 * The preference key that a switch is stored and shown under.
 */
interface SettingKeyProvider {
    val key: String
}

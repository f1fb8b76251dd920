package com.huawei.hag.abilitykit.proguard

/**
 * Where the privacy statement's HTML lies in the assets.
 */
interface PrivacyModel {
    fun getPolicyPath(): String
}

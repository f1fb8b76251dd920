package com.huawei.hag.abilitykit.proguard

/**
 * Whether the user agreed to the privacy statement and the app may use the network.
 */
interface PrivacyChecker {
    fun isPrivacyAgreed(): Boolean

    fun isRestricted(): Boolean

    fun isAgreementUpdateNeeded(): Boolean
}

package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava

/**
 * Whether Read later can be used: the user has agreed to the privacy statement.
 */
class DigestAbilityChecker {
    fun isEnabled(): Boolean = PrivacyCheckerAdapterForJava().isPrivacyAgreed()
}

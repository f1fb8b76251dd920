package com.huawei.hag.abilitykit.proguard

/**
 * The gate of the Read later screens (ReadLaterBaseActivity.settings): whether the user has agreed
 * to the privacy statement, so that the screen may show its content.
 */
interface EinkService {
    fun isEnabled(): Boolean
}

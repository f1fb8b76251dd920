package com.huawei.hag.abilitykit.proguard

/**
 * Whether the screen's full-screen translation is offered: it is wherever the app runs, its cloud
 * request going to the HiVision route.
 */
class TranslateSupportChecker {
    fun isEnabled(): Boolean = true
}

package com.huawei.hag.abilitykit.proguard

/**
 * Whether a music recognition card can be shown as its app's own card (the app is installed).
 */
object CardSupportChecker {
    fun isSupported(packageName: String, abilityName: String): Boolean =
        FaCardHelper.isInstalled(packageName, abilityName)
}

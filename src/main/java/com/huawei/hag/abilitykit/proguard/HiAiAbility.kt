package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the device's HiAI engine app is there (it finds where a code stands on the screen).
 */
class HiAiAbility(private val context: Context) {
    fun isSupport(): Boolean {
        return try {
            context.packageManager.getPackageInfo(HIAI_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private companion object {
        const val HIAI_PACKAGE = "com.huawei.hiai"
    }
}

package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The app's switches, by key, as the settings screen writes them.
 */
object SettingsHelper {
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        SharedPrefUtil.getBoolean(context, key, defValue)
}

package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils

/**
 * Boolean settings read and written by key, in the app's preferences.
 */
object SharedPrefUtil {
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        PreferenceUtils.getBooleanPrefValue(context, key, defValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        PreferenceUtils.setPreferenceBooleanValue(context, key, value)
    }
}

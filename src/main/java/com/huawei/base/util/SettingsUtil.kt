package com.huawei.base.util

import android.content.Context
import android.provider.Settings
import app.log.Logger

/**
 * Writes the app's values to the device-wide settings.
 */
object SettingsUtil {
    private const val TAG = "SettingsUtil"

    /**
     * False when the app may not write global settings.
     */
    @JvmStatic
    fun putString(context: Context, name: String, value: String?): Boolean = try {
        Settings.Global.putString(context.contentResolver, name, value)
    } catch (e: SecurityException) {
        Logger.error(TAG, "putString SecurityException")
        false
    }

    @JvmStatic
    fun putInt(context: Context, name: String, value: Int): Boolean = try {
        Settings.Global.putInt(context.contentResolver, name, value)
    } catch (e: SecurityException) {
        Logger.error(TAG, "putInt SecurityException")
        false
    }
}

package com.huawei.hag.abilitykit.proguard

import app.util.SdkPropertyAdapter

/**
 * Reads the system's properties as numbers.
 */
object SystemPropertyUtil {
    /**
     * The property as a float; the default when it is unset or no number.
     */
    @JvmStatic
    fun getFloat(key: String, default: Int): Float = SdkPropertyAdapter.getProperty(key)?.toFloatOrNull() ?: default.toFloat()
}

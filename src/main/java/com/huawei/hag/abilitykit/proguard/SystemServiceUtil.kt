package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Reaches the system services of a Context.
 */
object SystemServiceUtil {

    /**
     * The service registered under the given name, or null when the context has none.
     */
    @JvmStatic
    fun getSystemService(context: Context, name: String): Any? = context.getSystemService(name)
}

package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Makes the window controller of a context.
 */
interface WindowManagerFactory {
    fun create(context: Context): WindowController
}

package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.ContextWrapper

/**
 * Wraps a screen's base context.
 */
object ContextWrapperUtil {
    fun wrap(context: Context): Context = ContextWrapper(context)
}

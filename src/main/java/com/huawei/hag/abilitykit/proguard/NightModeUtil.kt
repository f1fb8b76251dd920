package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.res.Configuration

/**
 * The night mode the context's configuration has (Configuration.UI_MODE_NIGHT_YES / _NO / _UNDEFINED).
 */
object NightModeUtil {
    @JvmStatic
    fun getNightMode(context: Context): Int =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}

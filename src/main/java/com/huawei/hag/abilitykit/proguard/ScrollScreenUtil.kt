package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * Whether the picture translation runs on a scroll screenshot (the scroll translation's mode) rather
 * than on the screen picture.
 */
object ScrollScreenUtil {
    private const val KEY_SCROLL_SCREEN_MODE = "scroll_screen_mode"

    @JvmStatic
    fun isScrollScreenMode(context: Context?): Boolean =
        context != null && PreferenceUtil.readBoolean(KEY_SCROLL_SCREEN_MODE, false)
}

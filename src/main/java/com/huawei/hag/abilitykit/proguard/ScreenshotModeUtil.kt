package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * The mode that the screenshot is recognised in ("qr_code_screen", "ar_translator_screen" ...), as
 * stored in the preferences.
 */
object ScreenshotModeUtil {
    private const val KEY_SCREENSHOT_MODE = "screenshot_mode"

    @JvmStatic
    fun getScreenshotMode(): String = PreferenceUtil.readString(KEY_SCREENSHOT_MODE, "")
}

package com.huawei.hag.abilitykit.proguard

import app.source.ScanSourceMode

/**
 * The source a recognition was started from, as the "source_key" extra names it ("NORMAL",
 * "PHOTO", "SCREENSHOT", "LONG_SCREEN_SHOT", "SCREENSHOT_TEXT" ...), in the form the reports carry.
 */
object SourceTypeUtils {
    private const val SOURCE_NORMAL = "NORMAL"

    /**
     * The reported source of a source key: the key itself, or "NORMAL" when there is none.
     */
    @JvmStatic
    fun getSourceType(sourceKey: String?): String =
        if (sourceKey.isNullOrEmpty()) SOURCE_NORMAL else sourceKey

    /**
     * The source as the native cards' reports carry it: the same reported source.
     */
    @JvmStatic
    fun formatSource(sourceKey: String?): String = getSourceType(sourceKey)

    /**
     * Whether the picture is the screen's: the trigger's capture ("NORMAL") or a screenshot.
     */
    @JvmStatic
    fun isScreenSource(): Boolean = ScanSourceMode.mapSourceType(ScanSourceMode.getMode()) in setOf(SOURCE_NORMAL, "SCREENSHOT")

    /**
     * Whether the picture is one window's capture; no source of the app is.
     */
    @JvmStatic
    fun isWindowSource(): Boolean = false
}

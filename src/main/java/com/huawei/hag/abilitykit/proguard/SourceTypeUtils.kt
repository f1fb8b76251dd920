package com.huawei.hag.abilitykit.proguard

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
}

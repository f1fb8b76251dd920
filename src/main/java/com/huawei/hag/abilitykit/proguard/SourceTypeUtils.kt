package com.huawei.hag.abilitykit.proguard

/**
 * How the reports name the entry source (the launch intent's "source_key"): a missing source is
 * the normal entry.
 */
object SourceTypeUtils {
    private const val DEFAULT_SOURCE = "NORMAL"

    @JvmStatic
    fun getSourceType(source: String?): String = if (source.isNullOrBlank()) DEFAULT_SOURCE else source

    @JvmStatic
    fun formatSource(source: String?): String = getSourceType(source)
}

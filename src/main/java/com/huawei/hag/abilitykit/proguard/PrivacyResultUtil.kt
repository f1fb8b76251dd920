package com.huawei.hag.abilitykit.proguard

/**
 * Reads a recognition result of the privacy protect screen.
 */
object PrivacyResultUtil {
    fun hasPrivacyArea(result: MosaicPrivacyInfo): Boolean = result.areas.isNotEmpty()
}

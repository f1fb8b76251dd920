package com.huawei.hag.abilitykit.proguard

/**
 * Text helpers of the digest keys: a saved digest's unique id hashes its title with other fields.
 */
object FontScaleUtil {
    /**
     * The text as it enters a digest key; a missing title counts as empty.
     */
    @JvmStatic
    fun toKey(text: String?): String = text.orEmpty()
}

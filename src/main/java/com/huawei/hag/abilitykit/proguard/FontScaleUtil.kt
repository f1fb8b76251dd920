package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Text helpers of the digest keys (a saved digest's unique id hashes its title with other fields),
 * and the system font's scale.
 */
object FontScaleUtil {
    /**
     * The text as it enters a digest key; a missing title counts as empty.
     */
    @JvmStatic
    fun toKey(text: String?): String = text.orEmpty()

    /**
     * Whether the system font is at a large scale (1.75 and more).
     */
    @JvmStatic
    fun isLargeFontScale(): Boolean = BaseAppUtil.isAgeLargeFontMode()
}

package com.huawei.hag.abilitykit.proguard

/**
 * Whether the screen's recognised text is worth translating on a Chinese system: it holds letters of
 * another script than the Han one (the translate shortcuts' text check).
 */
object TextCheckUtil {
    @JvmStatic
    fun isTextValid(text: String?): Boolean =
        text.orEmpty().any { Character.isLetter(it) && Character.UnicodeScript.of(it.code) != Character.UnicodeScript.HAN }
}

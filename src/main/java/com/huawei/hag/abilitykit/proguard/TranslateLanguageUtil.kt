package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.language.LanguageManager

/**
 * The translation's target language as a language index (LanguageIndexConstant), which the
 * stored target sits one below.
 */
object TranslateLanguageUtil {
    @JvmStatic
    fun getTargetLanguage(): Int = LanguageManager().getTargetLanguage() + 1
}

package com.huawei.hag.abilitykit.proguard

import app.language.LanguagePref
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * The translation language pair the user chose last, kept in the preferences; "" when none is.
 */
class LanguageRepository : LanguagePref {
    fun loadOriginLanguage(): String = PreferenceUtil.readString(KEY_ORIGIN, "")

    fun loadTargetLanguage(): String = PreferenceUtil.readString(KEY_TARGET, "")

    fun saveLanguagePair(origin: String, target: String) {
        PreferenceUtil.writeString(KEY_ORIGIN, origin)
        PreferenceUtil.writeString(KEY_TARGET, target)
    }

    private companion object {
        const val KEY_ORIGIN = "text_translate_origin_language"
        const val KEY_TARGET = "text_translate_target_language"
    }
}

/*
 * Stores the origin and target translation languages as integers in preferences and maps indices
 * to display string resources. An unset origin reads as automatic detection, while an unset target
 * falls back to a choice made from the system locale. That fallback target sits one below the
 * LanguageIndexConstant scale, so such a value needs offset true in convertLanguageToSourceId,
 * while origin values map with offset false.
 */
package com.huawei.scanner.basicmodule.util.language

import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

import app.log.Logger

import java.util.Locale

class LanguageManager {
    /**
     * Delegates to getDefaultOriginLanguage; the origin has no locale fallback and no offset.
     */
    fun getOriginLanguage(): Int {
        Logger.logDebug(TAG, "getOriginLanguage")
        return getDefaultOriginLanguage()
    }

    fun getTargetLanguage(): Int {
        Logger.logDebug(TAG, "getTargetLanguage")
        return getDefaultTargetLanguage()
    }

    /**
     * Writes only when the value differs from what is read now, so saving the current value does
     * nothing; saving 0 with nothing stored writes nothing, yet it still reads back as 0.
     */
    fun setOriginLanguage(originLanguage: Int) {
        if (originLanguage != getDefaultOriginLanguage()) {
            PreferenceUtil.writeInt("ar_translate_origin_language", originLanguage)
        }
        Logger.logDebug(TAG, "setOriginLanguage: $originLanguage")
    }

    /**
     * The comparison includes the locale fallback, so a value equal to that fallback is not saved
     * and the result keeps following the system locale until a different value is written.
     */
    fun setTargetLanguage(targetLanguage: Int) {
        if (targetLanguage != getDefaultTargetLanguage()) {
            PreferenceUtil.writeInt("ar_translate_target_language", targetLanguage)
        }
        Logger.logDebug(TAG, "setTargetLanguage: $targetLanguage")
    }

    /**
     * A stored -1 means unset; in that case the system language picks a LanguageIndexConstant
     * index, which is then lowered by one.
     */
    fun getDefaultTargetLanguage(): Int {
        var targetLanguageId =
            PreferenceUtil.readInt(
                "ar_translate_target_language",
                LanguageIndexConstant.INDEX_LANGUAGE_NOT_INIT
            )
        if (targetLanguageId == LanguageIndexConstant.INDEX_LANGUAGE_NOT_INIT) {
            // Example: default language ja gives INDEX_LANGUAGE_JAPANESE 3, minus 1 is 2, and
            // convertLanguageToSourceId(2, true) maps back to language_Japanese. Spanish has no
            // branch, so a Spanish locale gets English, 2 - 1 = 1.
            targetLanguageId =
                (if (Locale.CHINA.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_CHINESE_SIMPLIFIED
                } else if (Locale.ENGLISH.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_ENGLISH
                } else if (Locale.JAPANESE.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_JAPANESE
                } else if (Locale.KOREAN.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_KOREAN
                } else if (Locale.FRENCH.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_FRENCH
                } else if (Locale.ITALIAN.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_ITALIAN
                } else if (Locale.GERMANY.language == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_GERMAN
                } else if (LANGUAGE_PORTUGUESE == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_PORTUGUESE
                } else if (LANGUAGE_RUSSIAN == Locale.getDefault().language) {
                    LanguageIndexConstant.INDEX_LANGUAGE_RUSSIAN
                } else {
                    // 其他情况均使用英语
                    LanguageIndexConstant.INDEX_LANGUAGE_ENGLISH
                }) - 1
        }
        Logger.logDebug(TAG, "getDefaultTargetLanguage:" + targetLanguageId)
        return targetLanguageId
    }

    fun getDefaultOriginLanguage(): Int {
        return PreferenceUtil.readInt(
            "ar_translate_origin_language", LanguageIndexConstant.INDEX_AUTOMATIC_DETECT
        )
    }

    companion object {
        private const val TAG = "LanguageManager"
        private const val LANGUAGE_RUSSIAN = "ru"
        private const val LANGUAGE_PORTUGUESE = "pt"

        @JvmStatic
        fun convertLanguageToSourceId(pos: Int, offset: Boolean): Int {
            // offset 为 true 时位置加 1
            val position = if (offset) pos + 1 else pos
            // Any position outside 0 to 10 falls to language_Chinese; for example, pos -2 with
            // offset true becomes -1 and yields language_Chinese.
            return when (position) {
                LanguageIndexConstant.INDEX_AUTOMATIC_DETECT -> {
                    R.string.txt_auto_check
                }
                LanguageIndexConstant.INDEX_CHINESE_SIMPLIFIED -> {
                    R.string.language_Chinese
                }
                LanguageIndexConstant.INDEX_LANGUAGE_ENGLISH -> {
                    R.string.language_English
                }
                LanguageIndexConstant.INDEX_LANGUAGE_JAPANESE -> {
                    R.string.language_Japanese
                }
                LanguageIndexConstant.INDEX_LANGUAGE_KOREAN -> {
                    R.string.language_Korean
                }
                LanguageIndexConstant.INDEX_LANGUAGE_SPANISH -> {
                    R.string.language_Spanish
                }
                LanguageIndexConstant.INDEX_LANGUAGE_FRENCH -> {
                    R.string.language_French
                }
                LanguageIndexConstant.INDEX_LANGUAGE_RUSSIAN -> {
                    R.string.language_Russian
                }
                LanguageIndexConstant.INDEX_LANGUAGE_ITALIAN -> {
                    R.string.language_Italian
                }
                LanguageIndexConstant.INDEX_LANGUAGE_GERMAN -> {
                    R.string.language_German
                }
                LanguageIndexConstant.INDEX_LANGUAGE_PORTUGUESE -> {
                    R.string.language_Portuguese
                }
                else -> {
                    R.string.language_Chinese
                }
            }
        }
    }
}

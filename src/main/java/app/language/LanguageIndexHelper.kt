package app.language

import android.text.TextUtils
import androidx.annotation.VisibleForTesting

open class LanguageIndexHelper(val supportLanguage: SupportLanguage, private val languagePref: LanguagePref) {
    @VisibleForTesting
    internal fun getOriginLanguages(): List<String> {
        return supportLanguage.getOriginLanguages()
    }

    @VisibleForTesting
    internal fun getTargetLanguages(): List<String> {
        return supportLanguage.getTargetLanguages()
    }

    // Position of the code in the origin list, or 0 when it is not listed
    open fun getOriginIndex(origin: String): Int {
        // The fallback 0 equals the first entry, so with the default list an unknown code reads as
        // "auto". For example, "en" gives 2.
        val originLanguages = getOriginLanguages()
        for ((index, value) in originLanguages.withIndex()) {
            if (TextUtils.equals(origin, value)) {
                return index
            }
        }
        return 0
    }

    // Position of the code in the target list, or 0 when it is not listed
    open fun getTargetIndex(target: String): Int {
        // With the default list, an unknown code maps to "zh" at 0, and "en" gives 1.
        val targetLanguages = getTargetLanguages()
        for ((index, value) in targetLanguages.withIndex()) {
            if (TextUtils.equals(target, value)) {
                return index
            }
        }
        return 0
    }
}

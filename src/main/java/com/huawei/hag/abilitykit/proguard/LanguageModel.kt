package com.huawei.hag.abilitykit.proguard

import app.language.LanguageIndexHelper
import app.language.LanguageSettings
import java.util.Locale

/**
 * The text translation's languages: the codes of the settings' origin and target lists by
 * position, and the pair the user chose, kept by the repository. With no pair chosen, the origin
 * is detected ("auto") and the target is the device's language where it can be one, else English.
 */
class LanguageModel(
    private val repository: LanguageRepository,
    settings: LanguageSettings
) : LanguageIndexHelper(settings, repository) {

    fun getOriginLanguage(index: Int): String =
        supportLanguage.getOriginLanguages().getOrElse(index) { loadOriginalLanguage() }

    fun getTargetLanguage(index: Int): String =
        supportLanguage.getTargetLanguages().getOrElse(index) { loadTargetLanguage() }

    fun loadOriginalLanguage(): String = repository.loadOriginLanguage().ifEmpty { "auto" }

    fun loadTargetLanguage(): String = repository.loadTargetLanguage().ifEmpty {
        val deviceLanguage = Locale.getDefault().language
        if (deviceLanguage in supportLanguage.getTargetLanguages()) deviceLanguage else "en"
    }

    fun saveLanguagePair(origin: String, target: String) {
        repository.saveLanguagePair(origin, target)
    }

    fun getDefaultOriginLanguage(): String = loadOriginalLanguage()

    fun getDefaultTargetLanguage(): String = loadTargetLanguage()
}

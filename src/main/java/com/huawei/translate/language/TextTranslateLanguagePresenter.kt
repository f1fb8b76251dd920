/*
 * Supplies the base presenter with a language model resolved through Koin from a repository and a
 * settings object, and passes selection and pair-update events on to an optional callback. When
 * the callback is null, those events are dropped. The current-language methods return the base
 * class's stored fields.
 */
package com.huawei.translate.language

import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import app.language.LanguageSettings
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class TextTranslateLanguagePresenter(
    private val textTranslateView: TranslateLanguageViewContract,
    private val translateCallback: TranslateLanguageCallback?,
) : TranslateLanguagePresenter(textTranslateView), KoinComponent {

    /**
     * Resolved on first read, which happens when the base class's lazy model first calls
     * createLanguageModel, after this object is fully built.
     */
    private val languageModel: LanguageModel by inject {
        parametersOf(get<LanguageRepository>(), get<LanguageSettings>())
    }

    override fun createLanguageModel(): LanguageModel = languageModel

    override fun notifyLanguageSelected(originalLanguage: String, targetLanguage: String) {
        // The selection state is "select" or "switch" after a user action, or empty before any
        // selection or switch.
        translateCallback?.onLanguageSelected(originalLanguage, targetLanguage, getSelectionState())
    }

    override fun notifyViewUpdated() {
        translateCallback?.onLanguagePairUpdated()
    }

    override fun currentTargetLanguage(): String {
        return getTargetLanguage()
    }

    override fun currentOriginalLanguage(): String {
        return getOriginalLanguage()
    }
}

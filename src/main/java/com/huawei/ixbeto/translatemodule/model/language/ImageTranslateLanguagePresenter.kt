/*
 * Adapts the base translate-language presenter for image translation. It reports a language pair
 * to an optional callback only when the pair differs from the last one reported, and it maps the
 * code "zh" to "zh-CHS" for callers. The language model is injected through Koin, built from a
 * repository and language settings resolved from the same container. notifyLanguageSelected is
 * left empty, so listener notifications come only from notifyViewUpdated.
 */
package com.huawei.ixbeto.translatemodule.model.language

import app.language.LanguageSettings as LanguageConfig
import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.translate.language.TranslateLanguagePresenter
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Custom [TranslateLanguagePresenter] for image translation.
 *
 * @param textTranslateView The view displaying the translated text.
 */
class ImageTranslateLanguagePresenter(
    val textTranslateView: TranslateLanguageViewContract,
    val languageListener: TranslateLanguageCallback?
) :
    TranslateLanguagePresenter(textTranslateView) {
    /**
     * Last pair reported to the listener; notifyViewUpdated compares against these to drop
     * repeated updates.
     */
    var lastOriginalLanguage = ""
    var lastTargetLanguage = ""

    override fun notifyViewUpdated() {
        // Example: a second call while the pair is still en/fr returns here, so the listener gets
        // no duplicate events.
        if (lastOriginalLanguage == getOriginalLanguage() && lastTargetLanguage == getTargetLanguage()) {
            return
        }
        // These are recorded before the listener runs, so a nested notify from inside a callback
        // sees the new pair and returns early.
        lastOriginalLanguage = getOriginalLanguage()
        lastTargetLanguage = getTargetLanguage()
        // Listeners always get onLanguageChanging before onLanguageSelected.
        languageListener?.onLanguageChanging()
        languageListener?.onLanguageSelected(currentOriginalLanguage(), currentTargetLanguage(), getSelectionState())
        Logger.info("ImageTranslateLanguagePresenter", "onTranslateLanguageChanged : ${getSelectionState()}")
    }

    override fun notifyLanguageSelected(originalLanguage: String, targetLanguage: String) {
    }

    override fun currentTargetLanguage(): String {
        // Only the exact code "zh" is rewritten, so "zh" becomes "zh-CHS" while "en" passes
        // through; currentOriginalLanguage applies the same rule.
        return if (getTargetLanguage() == "zh") {
            "zh-CHS"
        } else {
            getTargetLanguage()
        }
    }

    override fun currentOriginalLanguage(): String {
        return if (getOriginalLanguage() == "zh") {
            "zh-CHS"
        } else {
            getOriginalLanguage()
        }
    }

    override fun createLanguageModel(): LanguageModel {
        return languageModel
    }

    // Injected lazily, with the language repository and config as parameters.
    private val languageModel: LanguageModel by inject {
        parametersOf(get<LanguageRepository>(), get<LanguageConfig>())
    }
}

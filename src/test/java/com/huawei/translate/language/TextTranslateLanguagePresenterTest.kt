package com.huawei.translate.language

import app.language.LanguageSettings
import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageView2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * The text translation's language picker: the stored pair (else auto detection into the device's
 * language) on start, the switch, and a picked pair without Chinese or auto detection on either
 * side, which is turned into one by forcing the other side to Chinese.
 */
@RunWith(RobolectricTestRunner::class)
class TextTranslateLanguagePresenterTest {
    // textTranslateModule's definitions that the presenter resolves (that module isn't built yet)
    private val languageModule = module {
        factory { LanguageRepository() }
        factory { LanguageSettings() }
        factory { (repository: LanguageRepository, settings: LanguageSettings) -> LanguageModel(repository, settings) }
    }

    private val picked = mutableListOf<String>()

    private val view = object : TranslateLanguageView2 {
        var origin = -1
        var target = -1
        override fun getOriginIndex() = origin
        override fun getTargetIndex() = target
        override fun setSelectedIndexes(origin: Int, target: Int) {
            this.origin = origin
            this.target = target
        }
        override fun setLanguagePresenter(presenter: LanguagePresenter?) {}
        override fun refresh() {}
        override fun openOriginSelector() {}
        override fun openTargetSelector() {}
        override fun initSpinner() {}
        override fun getSpinnerMargin() = 0
        override fun startSpinner() {}
        override fun stopSpinner() {}
        override fun getSpinnerHeight() = 0
    }

    private val callback = object : TranslateLanguageCallback {
        override fun onLanguageSelected(originalLanguage: String, targetLanguage: String, selectionState: String) {
            picked += "$originalLanguage>$targetLanguage"
        }
        override fun onLanguagePairUpdated() {
            picked += "stored"
        }
    }

    @Before
    fun setUp() {
        loadKoinModules(languageModule)
        // no pair chosen yet (the preference store outlives a test)
        LanguageRepository().saveLanguagePair("", "")
    }

    @After
    fun tearDown() {
        unloadKoinModules(languageModule)
    }

    @Test
    fun pairStartsStoredOrAutoIsSwitchedAndAPairWithoutChineseGetsChineseOrigin() {
        val presenter = TextTranslateLanguagePresenter(view, callback)
        presenter.initLanguages()
        // DefaultSupportLanguage: origins auto, zh, en, ja...; targets zh, en, ja...
        assertEquals(0 to 1, view.origin to view.target)
        assertEquals(listOf("auto>en"), picked)

        presenter.switchLanguages()
        assertEquals("en" to "zh", presenter.currentOriginalLanguage() to presenter.currentTargetLanguage())
        assertEquals(2 to 0, view.origin to view.target)
        assertEquals("en" to "zh", LanguageRepository().let { it.loadOriginLanguage() to it.loadTargetLanguage() })

        // the selectors' first reports come from their setup and are ignored
        presenter.updateOriginSelection()
        presenter.updateTargetSelection()
        picked.clear()
        view.origin = 3
        presenter.updateOriginSelection()
        view.target = 1
        presenter.updateTargetSelection()
        assertEquals(listOf("ja>zh", "stored", "ja>en"), picked)
        assertEquals(1 to 1, view.origin to view.target)
        assertEquals("ja" to "zh", LanguageRepository().let { it.loadOriginLanguage() to it.loadTargetLanguage() })
        assertEquals(3 to 0, TextTranslateLanguagePresenter(view, callback).run { initLanguages(); view.origin to view.target })
    }
}

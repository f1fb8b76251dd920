package com.huawei.translate.language

import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The text translation's language picker: the stored pair (else auto detection into the device's
 * language) on start, the switch, and a picked pair without Chinese or auto detection on either
 * side, which is turned into one by forcing the other side to Chinese.
 */
@RunWith(RobolectricTestRunner::class)
class TextTranslateLanguagePresenterTest {
    private val picked = mutableListOf<String>()

    private val view = object : TranslateLanguageViewContract {
        var origin = -1
        var target = -1
        override fun getOriginIndex() = origin
        override fun getTargetIndex() = target
        override fun setSelectedIndexes(origin: Int, target: Int) {
            this.origin = origin
            this.target = target
        }
        override fun setLanguagePresenter(presenter: LanguagePresenter?) {}
        override fun setPresenter(presenter: LanguagePresenter?) {}
        override fun initListener() {}
        override fun initData() {}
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
        // no pair chosen yet (the preference store outlives a test)
        LanguageRepository().saveLanguagePair("", "")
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

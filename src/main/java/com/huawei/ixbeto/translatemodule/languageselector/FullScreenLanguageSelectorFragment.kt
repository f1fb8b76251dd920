/*
 * Hosts the full-screen translation language picker. On view creation it inflates the layout and
 * wires a Koin-injected language view to a presenter that calls back into this fragment. Language
 * choices go to the translate service, restart requests go to a translate bus found among the
 * activity's fragments, and the activity-wide translate view model's visibility data triggers a
 * one-time notice that the first loading has ended.
 */
package com.huawei.ixbeto.translatemodule.languageselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hag.abilitykit.proguard.TranslateBus
import com.huawei.hag.abilitykit.proguard.TranslateService
import com.huawei.hag.abilitykit.proguard.FullScreenTranslateCallback
import com.huawei.ixbeto.translatemodule.databinding.FragmentFullScreenLanguageSelectorBinding
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateNewViewModel
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FullScreenLanguageSelectorFragment : Fragment(), TranslateLanguageCallback,
    FullScreenTranslateCallback, KoinComponent {

    private lateinit var binding: FragmentFullScreenLanguageSelectorBinding

    private val languageSelectorViewModel: FullScreenLanguageSelectorViewModel by viewModels()
    /**
     * Scoped to the activity, so it shares state with other fragments of that activity; the
     * selector view model above is scoped to this fragment alone.
     */
    private val translateViewModel: FullScreenTranslateNewViewModel by activityViewModels()

    /**
     * Resolved once, on first use, and cached, so a null result stays null for this fragment
     * instance.
     */
    private val fullScreenTranslateBus: TranslateBus? by lazy { findTranslateBusFragment() }

    /**
     * Stays true until mainVisibleData first emits false, so onFirstLoadingEnd fires at most once
     * per fragment instance.
     */
    private var isFirstShowLoadingEnd = true

    /**
     * Koin builds this lazily on first access, passing binding.root, so it must not be touched
     * before onCreateView inflates the binding.
     */
    private val imageTranslateLanguageView: TranslateLanguageViewContract by inject(named(FULL_SCREEN_TRANSLATE_LANGUAGE_VIEW)) {
        parametersOf(binding.root, activity)
    }
    private val imageTranslateLanguagePresenter: LanguagePresenter by inject {
        // Passing the fragment as the callback lets the presenter reach onLanguageSelected and the
        // language getters.
        parametersOf(imageTranslateLanguageView, this)
    }
    private val translateService: TranslateService by inject()

    companion object {
        private const val TAG = "FullScreenLanguageSelectorFragment"
        private const val FULL_SCREEN_TRANSLATE_LANGUAGE_VIEW = "FullScreenTranslateLanguageView"

        fun newInstance(): FullScreenLanguageSelectorFragment {
            return FullScreenLanguageSelectorFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView")
        binding = FragmentFullScreenLanguageSelectorBinding.inflate(inflater, container, false)
        binding.setViewModel(languageSelectorViewModel)
        // Binding observers follow the view lifecycle and stop when the view is destroyed, even if
        // the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        // Runs before initObservers so the presenter already has its languages and loading state
        // when any mainVisibleData value reaches onLoadingStateChanged.
        initComponents()
        initObservers()
        return binding.root
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        super.onResume()
    }

    override fun getContentHeight(): Int? {
        // Always reports a content height of 0.
        return 0
    }

    override fun onLoadingShow() {
        Logger.info(TAG, "onLoadingShow")
        imageTranslateLanguagePresenter.onLoadingShow()
    }

    override fun onTranslationShow() {
        Logger.info(TAG, "onTranslationShow")
        // Showing and hiding the translation both just refresh the language state.
        imageTranslateLanguagePresenter.refreshLanguageState()
    }

    override fun onTranslationHide() {
        Logger.info(TAG, "onTranslationHide")
        imageTranslateLanguagePresenter.refreshLanguageState()
    }

    override fun restartTranslate() {
        Logger.info(TAG, "restartTranslate")
        // Does nothing when no bus was found.
        fullScreenTranslateBus?.restartTranslate()
    }

    // Searches the activity's fragments, and the children of a drawer container, for the translate bus.
    private fun findTranslateBusFragment(): TranslateBus? {
        // With no activity the list is empty and the search returns null; otherwise the first
        // match in fragment order wins.
        for (fragment in activity?.supportFragmentManager?.fragments ?: ArrayList<Fragment>()) {
            if (fragment is TranslateBus) {
                return fragment
            }
            // Only the direct children of a drawer container are searched, not deeper levels.
            if (fragment is DrawerContainer) {
                for (childFragment in fragment.childFragmentManager.fragments) {
                    if (childFragment is TranslateBus) {
                        return childFragment
                    }
                }
            }
        }
        return null
    }

    private fun initComponents() {
        // The presenter is attached first, then the view sets up its spinner, listeners and data
        // before the presenter loads languages and enters the loading state.
        imageTranslateLanguageView.setPresenter(imageTranslateLanguagePresenter)
        imageTranslateLanguageView.initSpinner()
        imageTranslateLanguageView.initListener()
        imageTranslateLanguageView.initData()
        imageTranslateLanguagePresenter.initLanguages()
        imageTranslateLanguagePresenter.onLoadingShow()
    }

    override fun onLanguageSelected(originalLanguage: String, targetLanguage: String, switchWay: String) {
        // Passes the selection through unchanged.
        translateService.switchLanguage(
            originalLanguage,
            targetLanguage,
            switchWay
        )
    }

    override fun getOriginLanguage(): String {
        Logger.info(TAG, "getOriginLanguage")
        // Both getters read the presenter's current values; the fragment stores no language
        // itself.
        return imageTranslateLanguagePresenter.currentOriginalLanguage()
    }

    override fun getTargetLanguage(): String {
        Logger.info(TAG, "getTargetLanguage")
        return imageTranslateLanguagePresenter.currentTargetLanguage()
    }

    fun initObservers() {
        translateViewModel.mainVisibleData.observe(viewLifecycleOwner) { isLoading ->
            onLoadingStateChanged(isLoading)
        }
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        Logger.info(TAG, "isShowLoadingObservable, it: $isLoading, isFirstShowLoadingEnd: $isFirstShowLoadingEnd")
        // For emissions true, false, false, only the first false calls onFirstLoadingEnd; true
        // values and later falses are only logged.
        if (!isLoading && isFirstShowLoadingEnd) {
            isFirstShowLoadingEnd = false
            imageTranslateLanguagePresenter.onFirstLoadingEnd()
        }
    }

}

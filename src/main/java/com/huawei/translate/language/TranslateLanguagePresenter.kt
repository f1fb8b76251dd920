/*
 * Keeps the current origin and target language codes of a translate page and keeps them in step
 * with the spinner indexes of the view and the codes stored by the model. initLanguages loads the
 * saved pair and sets the spinners. Each later spinner selection reads both indexes back, updates
 * the fields and notifies subclasses. The pair is saved only if the origin is "auto" or "zh" or
 * the target is "zh". Otherwise the opposite spinner is forced to Chinese. switchLanguages swaps
 * and saves the pair directly. Subclasses supply the model and the notification hooks.
 */
package com.huawei.translate.language

import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import org.koin.core.component.KoinComponent

/**
 *翻译页语言选择的presenter, 处理复杂的语言选择的逻辑
 * @param textTranslateLanguageView 翻译页语言选择View的接口
 */
abstract class TranslateLanguagePresenter(textTranslateLanguageView: TranslateLanguageViewContract) :
    LanguagePresenter, KoinComponent {

    val languageView: TranslateLanguageViewContract = textTranslateLanguageView

    // 当前选择的原语言
    private var originalLanguage = ""

    // 当前选择的目标语言
    private var targetLanguage = ""

    // 语言选择过程中的状态, 有select, switch两种, 在选择原语言和目标语言以及切换语言时使用
    private var selectionState = ""

    /**
     * True until the first origin selection event, which is treated as coming from view setup and
     * skipped; the flag is then cleared for good.
     */
    private var needUpdateOriginView = true

    private var needUpdateTargetView = true

    /**
     * Lazy, so the subclass's createLanguageModel is not called while the base constructor runs,
     * before the subclass's own fields are set.
     */
    private val languageModel by lazy { createLanguageModel() }

    protected abstract fun createLanguageModel(): LanguageModel

    // 选择原语言
    override fun updateOriginSelection() {
        Logger.info(TAG, "updateOriginSelection")
        if (!needUpdateOriginView) {
            // On an invalid pair, the origin spinner index is kept and the target is set to
            // Chinese.
            updateLanguagePair { forceTargetToChineseJob() }
        } else {
            Logger.info(TAG, "first update origin by UI init, ignore")
        }
        needUpdateOriginView = false
        selectionState = "select"
    }

    /** 刷新语言view */
    override fun refreshLanguageView() {
        languageView.refresh()
    }

    /** 初始化语言 */
    override fun initLanguages() {
        originalLanguage = languageModel.loadOriginalLanguage()
        targetLanguage = languageModel.loadTargetLanguage()
        val selectOriginIndex = languageModel.getOriginIndex(originalLanguage)
        val selectTargetIndex = languageModel.getTargetIndex(targetLanguage)
        languageView.setSelectedIndexes(selectOriginIndex,
            selectTargetIndex)

        // Notifies but neither saves nor calls notifyViewUpdated, and it leaves selectionState
        // unchanged.
        notifyLanguageSelected(originalLanguage, targetLanguage)
    }

    /**
     * 切换语言
     */
    override fun switchLanguages() {
        // "auto" is first replaced by a concrete pair, so after the swap auto→zh becomes zh→en and
        // auto→fr becomes en→zh; the old target is lost in the second case.
        if (originalLanguage == "auto") {
            if (targetLanguage == "zh") {
                originalLanguage = "en"
                targetLanguage = "zh"
            } else {
                originalLanguage = "zh"
                targetLanguage = "en"
            }
        }
        val temp = originalLanguage
        originalLanguage = targetLanguage
        targetLanguage = temp
        // Saved without the validity check used for spinner selections, and notifyLanguageSelected
        // is not called.
        languageModel.saveLanguagePair(originalLanguage, targetLanguage)
        languageView.setSelectedIndexes(languageModel.getOriginIndex(originalLanguage),
            languageModel.getTargetIndex(targetLanguage))
        selectionState = "switch"
    }

    /** While a translation loads, the selectors take no choices. */
    override fun onLoadingShow() {
        languageView.stopSpinner()
    }

    override fun onFirstLoadingEnd() {
        languageView.startSpinner()
    }

    /** A translation shows or hides: the selectors take choices again and show the pair. */
    override fun refreshLanguageState() {
        languageView.startSpinner()
        refreshLanguageView()
    }

    /** 打开原语言的选择view */
    override fun openOriginSelector() {
        languageView.openOriginSelector()
    }

    /** 打开目标语言的选择view */
    override fun openTargetSelector() {
        languageView.openTargetSelector()
    }

    /** 选择目标语言 */
    override fun updateTargetSelection() {
        Logger.info(TAG, "updateTargetSelection")
        if (!needUpdateTargetView) {
            updateLanguagePair { forceOriginToChineseJob() }
        } else {
            Logger.info(TAG, "first update target by UI init, ignore")
        }
        needUpdateTargetView = false
        selectionState = "select"
    }

    /** 根据选择的位置保存原语言和目标语言 */
    protected fun applyLanguageCodes(spinnerOrigin: Int, spinnerTarget: Int) {
        // These locals shadow the fields, so only the saved pair changes here and the fields stay
        // as they are.
        val originLanguage = languageModel.getOriginLanguage(spinnerOrigin)
        val targetLanguage = languageModel.getTargetLanguage(spinnerTarget)
        languageModel.saveLanguagePair(originLanguage, targetLanguage)
    }

    private fun forceOriginToChineseJob() {
        // The view's current target index is kept, so only the origin spinner moves.
        val forceSelectOriginIndex = languageModel.getOriginIndex("zh")
        val targetSelectorIndex = languageView.getTargetIndex()
        languageView.setSelectedIndexes(forceSelectOriginIndex,
            targetSelectorIndex)
    }

    private fun forceTargetToChineseJob() {
        val forceSelectTargetIndex = languageModel.getTargetIndex("zh")
        val originSelectorIndex = languageView.getOriginIndex()
        languageView.setSelectedIndexes(originSelectorIndex,
            forceSelectTargetIndex)
    }

    /**
     * 获取原语言
     * @return 原语言
     */
    fun getOriginalLanguage(): String {
        return originalLanguage
    }

    /**
     * 获取selection状态
     * @return selection状态
     */
    fun getSelectionState(): String {
        return selectionState
    }

    /**
     * 获取目标语言
     * @return 目标语言
     */
    fun getTargetLanguage(): String {
        return targetLanguage
    }

    private fun isValidLanguagePair(originIndex: Int, targetIndex: Int): Boolean {
        val autoLangOriginIndex = languageModel.getOriginIndex("auto")
        val originChineseIndex = languageModel.getOriginIndex("zh")
        // Despite its name, this holds the target index of "zh". For example, en→fr is invalid
        // while en→zh and auto→fr are valid.
        val autoLangTargetIndex = languageModel.getTargetIndex("zh")
        return originIndex == autoLangOriginIndex
                || originIndex == originChineseIndex
                || targetIndex == autoLangTargetIndex

    }

    /** 获取更新后的语言对, 同时通知UI层及其他对象语言对更改 */
    fun updateLanguagePair(invalidLangPairCallback: () -> Unit) {
        val originSelectorIndex = languageView.getOriginIndex()
        val targetSelectorIndex = languageView.getTargetIndex()
        // The fields take the view's pair before validation, so an invalid pair is still stored in
        // the fields and reported, though it is not saved.
        originalLanguage = languageModel.getOriginLanguage(originSelectorIndex)
        targetLanguage = languageModel.getTargetLanguage(targetSelectorIndex)

        notifyLanguageSelected(originalLanguage, targetLanguage)

        // For a valid pair, subclasses learn of the view update before the pair is persisted.
        if (isValidLanguagePair(originSelectorIndex, targetSelectorIndex)) {
            Logger.info(TAG, "updateLanguage pair valid")
            notifyViewUpdated()
            applyLanguageCodes(originSelectorIndex, targetSelectorIndex)
        } else {
            invalidLangPairCallback()
        }
    }


    private companion object {
        private const val TAG = "TranslateLanguagePresenter"
    }


}

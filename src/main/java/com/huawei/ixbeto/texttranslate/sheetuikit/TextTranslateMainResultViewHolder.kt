package com.huawei.ixbeto.texttranslate.sheetuikit

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.log.Logger
import app.segment.chip.action.CopyTextAction
import app.segment.chip.action.ShareAction
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.CustomHeightPanel
import com.huawei.hag.abilitykit.proguard.MainResultViewHolder
import com.huawei.hag.abilitykit.proguard.ScrollHeightProvider
import com.huawei.hag.abilitykit.proguard.TextTranslateActions
import com.huawei.hag.abilitykit.proguard.TextTranslateView
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.footer.CompareTranslationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The text translation sheet's main result: the source text and its translation in
 * main_text_translate_result_container, with the sheet heights the drawer hands down. The base
 * fragment shows the loading, network error and no-text views around it.
 */
class TextTranslateMainResultViewHolder(
    private val layout: View,
    private val textTranslateView: TextTranslateView,
    private val fragmentScope: Scope
) : MainResultViewHolder, ScrollHeightProvider, CustomHeightPanel, KoinComponent {

    private val mainResultContainer by lazy {
        layout.findViewById<LinearLayout>(R.id.main_text_translate_result_container)
    }
    private val originTextView by lazy { layout.findViewById<TextView>(R.id.origin_text_view) }
    private val targetTextView by lazy { layout.findViewById<TextView>(R.id.target_text_view) }
    private val actionContainer by lazy {
        layout.findViewById<View>(R.id.copy_share_board_real_container)
    }

    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val appResources by lazy { TextTranslateMainResultViewHolderAppResources() }

    /**
     * The footer's content view, set by the fragment once its footer is built.
     */
    var content: View? = null

    private var actions: List<BaseCustomActionViewHolder> = emptyList()
    private var loadingJob: Job? = null
    private var targetText = ""
    private var isSentenceTranslate = false
    private var fullShowHeight = 0

    override val sheetTitle: String
        get() = appResources.getString(R.string.global_translate_title)

    /**
     * The sheet grows at most to the full show height the drawer gave.
     */
    override val maxHeight: Int
        get() = fullShowHeight

    override fun initView() {
        Logger.info(TAG, "initView")
        mainResultContainer.visibility = View.GONE
    }

    /**
     * Copy, share and compare run the presenter's copy, share and compare translation.
     */
    override fun attachActions(actionList: List<BaseCustomActionViewHolder>) {
        Logger.info(TAG, "attachActions: ${actionList.size}")
        actions = actionList
        val presenter = textTranslateView.sheetDelegate as? TextTranslateActions
        actionList.forEach { action ->
            when (action) {
                is CopyTextAction -> action.setClickAction { presenter?.copyTranslatedText(action.getHostActivity()) }
                is ShareAction -> action.setClickAction { presenter?.shareResult(action.getHostActivity()) }
                is CompareTranslationAction -> action.setClickAction { presenter?.startCompareScrollTranslate() }
            }
        }
    }

    override fun setWordsTranslateView() {
        isSentenceTranslate = false
    }

    override fun setSentenceTranslateView() {
        isSentenceTranslate = true
    }

    override suspend fun setTranslatedResult(result: TextTranslateResult) {
        Logger.info(TAG, "setTranslatedResult, sentence: $isSentenceTranslate")
        cancelLoading()
        targetText = result.getTarget()?.text ?: ""
        originTextView.text = result.getOrigin()?.text ?: ""
        targetTextView.text = targetText
        mainResultContainer.visibility = View.VISIBLE
        mainResultContainer.post { textTranslateView.updateTextTranslateContentHeight(getScrollHeight()) }
    }

    /**
     * The origin text stays shown; the translation gives way to the fail message.
     */
    override suspend fun showFail(originText: String) {
        Logger.info(TAG, "showFail")
        cancelLoading()
        targetText = ""
        originTextView.text = originText
        targetTextView.text = appResources.getString(R.string.translate_not_support)
        mainResultContainer.visibility = View.VISIBLE
    }

    /**
     * A result is already shown: the translation turns to loading dots until the next result.
     */
    override fun showResultLoading() {
        cancelLoading()
        loadingJob = targetTextView.showTextLoading(uiScope)
    }

    override fun clearResult() {
        cancelLoading()
        targetText = ""
        originTextView.text = ""
        targetTextView.text = ""
    }

    override fun hideAllViews() {
        cancelLoading()
        mainResultContainer.visibility = View.GONE
    }

    override fun pause() {
        cancelLoading()
    }

    override fun getContentText(): String = targetText

    override fun getOriginText(): String = originTextView.text?.toString() ?: ""

    override fun isInnerSheetShowing(): Boolean = false

    override fun getTitleHeight(): Int = 0

    /**
     * The result's measured height plus the footer's, as the drawer starts the sheet at it.
     */
    override fun getScrollHeight(): Int {
        return mainResultContainer.measuredHeight + (content?.measuredHeight ?: actionContainer.measuredHeight)
    }

    /**
     * The result alone, without the footer.
     */
    override fun getPanelHeight(): Int = mainResultContainer.measuredHeight

    override fun onScreenChanged() {
        Logger.info(TAG, "onScreenChanged")
        textTranslateView.updateTextTranslateContentHeight(getScrollHeight())
    }

    override fun updateBottomSheetStatus(isOpen: Boolean) {
        if (!isOpen) {
            cancelLoading()
        }
    }

    /**
     * The translation's scroll bar shows only below the full height.
     */
    override fun setFullShowState(isFullShow: Boolean) {
        targetTextView.isVerticalScrollBarEnabled = !isFullShow
    }

    /**
     * A locked sheet takes no action taps.
     */
    override fun setSheetLocked(locked: Boolean) {
        actions.forEach { it.getActionView().isEnabled = !locked }
    }

    /**
     * The base fragment sizes the views to the center and current heights; the result wraps its
     * text.
     */
    override fun updateCenterShowHeight(height: Int) {
        Logger.info(TAG, "updateCenterShowHeight: $height")
    }

    override fun updateFullShowHeight(height: Int) {
        fullShowHeight = height
    }

    override fun updateCurrentHeight(height: Int) {
        Logger.info(TAG, "updateCurrentHeight: $height")
    }

    private fun cancelLoading() {
        loadingJob?.cancel()
        loadingJob = null
        targetTextView.resetLoadingTag()
    }

    companion object {
        private const val TAG = "TextTranslateMainResultViewHolder"
    }
}

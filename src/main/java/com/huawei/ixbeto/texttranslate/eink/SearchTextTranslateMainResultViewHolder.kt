/*
 * Fills the main text-translation panel of the e-ink search screen. It shows origin and target
 * text, binds the copy, play and full-screen action views to a ResultPresenter, and switches the
 * buttons between loading, success and failure states. attachActions must run first, because it
 * stores the action views and binds the click listeners. After that, showTextLoading dims
 * everything, and setTranslatedResult or showFail re-enables the controls and fills in the text.
 * In sentence mode, updateContentHeight writes pendingTargetText into the target view once the
 * reported height reaches centerShowHeight. Spinner height and rasterizing are handed to the
 * spinner view holder from parentHolder.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.ActivityScopes
import com.huawei.hag.abilitykit.proguard.CopyTextAction
import kotlinx.coroutines.CoroutineScope
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MainResultView
import com.huawei.hag.abilitykit.proguard.ParentHolder
import com.huawei.hag.abilitykit.proguard.PlayTextAction
import com.huawei.hag.abilitykit.proguard.ResultPresenter
import com.huawei.hag.abilitykit.proguard.SearchTranslate
import com.huawei.hag.abilitykit.proguard.ToggleableAction
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.footer.FullScreenTranslateAction
import com.huawei.ixbeto.texttranslate.sheetuikit.cancelTextLoading
import com.huawei.ixbeto.texttranslate.sheetuikit.isLoading
import com.huawei.ixbeto.texttranslate.sheetuikit.showTextLoading
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * layout is the root searched for view ids, and parentHolder supplies the fragment and the spinner
 * holder. searchTranslate receives the start and feedback callbacks, and fragmentScope resolves
 * the ResultPresenter.
 */
class SearchTextTranslateMainResultViewHolder(private val layout: View, private val parentHolder: ParentHolder, private val searchTranslate: SearchTranslate, private val fragmentScope: Scope) : MainResultView, KoinComponent {

    companion object {
        private const val TAG = "SearchTextTranslateMainResultViewHolder"
    }

    /**
     * Each view is looked up lazily on first use, so layout must already contain these ids by
     * then.
     */
    private val mainResultContainer: LinearLayout by lazy {
        layout.findViewById(R.id.main_text_translate_result_container)
    }

    private val spinnerViewHolder: TranslateLanguageViewContract by lazy {
        parentHolder.getSpinnerViewHolder()
    }

    private val originCancelButton: ImageView by lazy {
        layout.findViewById(R.id.origin_content_cancel)
    }

    private val targetCopyButton: ImageView by lazy {
        layout.findViewById(R.id.target_content_copy)
    }

    private val originTextView: TextView by lazy {
        layout.findViewById(R.id.origin_text_view)
    }

    private val originTextTitleView: TextView by lazy {
        layout.findViewById(R.id.origin_translate_content)
    }

    private val targetTextView: TextView by lazy {
        layout.findViewById(R.id.target_text_view)
    }

    private val targetTextTitleView: TextView by lazy {
        layout.findViewById(R.id.target_translate_content)
    }

    /**
     * This is null while the fragment has no activity. Copy still passes it to the presenter, but
     * play skips the call.
     */
    private val activity: FragmentActivity? by lazy {
        parentHolder.fragment.activity
    }

    /**
     * Holds the target text for sentence mode. It stays empty until setTranslatedResult or
     * showFail runs.
     */
    private var pendingTargetText = ""

    /**
     * Stays null until attachActions, so disableActions and resetActionState change only the two
     * buttons and the target text before then.
     */
    private var actionViewHolders: List<BaseCustomActionViewHolder>? = null

    private val appResources: Resources by lazy {
        BaseAppUtil.getContext().resources
    }

    private val cachedSpinnerHeight: Int by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_spinner_height)
    }

    private val dividerHeight: Int by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_divider_height)
    }

    private val copyBarHeight: Int by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_copy_bar_height)
    }

    private val emptyHeight: Int by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_main_container_empty_height)
    }

    /**
     * Added to the play button's top margin in alignPlayButtonToTitle.
     */
    private val spaceUnitWidth: Int by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_space_unit_horizontal)
    }

    private val activityScope: Scope? by lazy {
        parentHolder.fragment.activity?.let {
            ActivityScopes.createScope(it)
        }
    }

    /**
     * Passed to the showTextLoading extension, which runs the loading animation in this scope.
     */
    private val uiCoroutineScope: CoroutineScope by inject(qualifier = named("Coroutine_Scope_Ui"))

    /**
     * Resolved once from fragmentScope with parentHolder as its parameter. getOrNull gives null
     * when no definition exists, and every use goes through ?., so presenter calls then do
     * nothing.
     */
    private val resultPresenter: ResultPresenter? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        fragmentScope.getOrNull(parameters = { parametersOf(parentHolder) })
    }

    /**
     * Only stored by updateFullShowContainerHeight; its getter is exposed for tests.
     */
    @get:VisibleForTesting
    var fullShowContainerHeight = 0
        private set

    /**
     * These two values gate whether updateContentHeight writes the pending text.
     */
    private var sentenceMode = false
    private var centerShowHeight = 0

    private fun bindClickListeners() {
        originCancelButton.setOnClickListener(::onOriginCancelClick)
        targetCopyButton.setOnClickListener(::onTargetCopyClick)
    }

    /**
     * The post defers the work until after layout, because reading the title height right away can
     * give 0.
     */
    private fun alignButtonToTitle(button: View, textView: View) {
        textView.post {
            alignPlayButtonToTitle(textView, button)
        }
    }

    /**
     * The button is centred on the title, then shifted by spaceUnitWidth. With a 61 px title and a
     * 40 px button, integer division gives diff 10 and topMargin 10 + spaceUnitWidth. Nothing
     * changes unless the params are RelativeLayout ones.
     */
    private fun alignPlayButtonToTitle(titleView: View, playButton: View) {
        val titleViewHeight = titleView.height
        val playButtonHeight = appResources.getDimensionPixelSize(R.dimen.text_translate_media_play_button_size)
        Logger.info(TAG, "titleView height: $titleViewHeight playButtonHeight: $playButtonHeight")
        val diff = (titleViewHeight - playButtonHeight) / 2
        (playButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.topMargin = diff + spaceUnitWidth
            playButton.layoutParams = it
        }
    }

    /**
     * Sends "no" when the target text equals the not-supported string that showFail writes, and
     * "yes" otherwise. The reporter is fetched from the Koin root scope on every call.
     */
    private fun reportTranslateFeedback() {
        val feedbackText = if (targetTextView.text == appResources.getString(R.string.translate_not_support)) "no" else "yes"
        val reporter = getKoin().scopeRegistry.rootScope.get<EinkTranslateReporter>(clazz = EinkTranslateReporter::class, qualifier = null, parameters = null)
        reporter.reportContent(feedbackText)
        searchTranslate.onTranslateFeedback()
    }

    /**
     * The cancel button reports feedback instead of clearing any text.
     */
    private fun onOriginCancelClick(v: View) {
        reportTranslateFeedback()
    }

    private fun copyTargetText() {
        resultPresenter?.copyText(activity)
    }

    private fun onTargetCopyClick(v: View) {
        copyTargetText()
    }

    /**
     * Stores the actions for later enable and disable, and resets the presenter result. It then
     * binds a listener for each recognised action type and finally attaches the two button
     * listeners. Play runs only when an activity is present.
     */
    override fun attachActions(actions: List<BaseCustomActionViewHolder>) {
        actionViewHolders = actions
        resultPresenter?.resetResult()
        actions.forEach { viewholder ->
            if (viewholder is CopyTextAction) {
                viewholder.setOnActionListener { resultPresenter?.copyText(activity) }
            }
            if (viewholder is PlayTextAction) {
                viewholder.setOnActionListener {
                    val targetActivity = activity
                    if (targetActivity != null) {
                        resultPresenter?.playText(targetActivity)
                    }
                }
            }
            if (viewholder is FullScreenTranslateAction) {
                viewholder.setOnActionListener { resultPresenter?.openFullScreen() }
            }
        }
        bindClickListeners()
        spinnerViewHolder.onActionsAttached()
    }

    /**
     * Re-enables everything that showTextLoading disabled, shows the container, and turns a null
     * origin or target into "". Button alignment is posted until layout finishes.
     */
    override suspend fun setTranslatedResult(result: TextTranslateResult) {
        Logger.info(TAG, "setTranslatedResult")
        searchTranslate.onTranslateStart()
        mainResultContainer.visibility = View.VISIBLE
        resetActionState()
        originTextView.text = result.origin?.text ?: ""
        pendingTargetText = result.target?.text ?: ""
        targetTextView.text = result.target?.text ?: ""
        alignButtonToTitle(originCancelButton, originTextTitleView)
        alignButtonToTitle(targetCopyButton, targetTextTitleView)
    }

    /**
     * The footer height is fixed at 0 here, and setFooterBarHeight only logs.
     */
    override fun getFooterBarHeight(): Int {
        return 0
    }

    override fun getMainResultHeight(): Int {
        return spinnerViewHolder.getMainResultHeight()
    }

    override fun getSpinnerHeight(): Int {
        return spinnerViewHolder.getSpinnerHeight()
    }

    /**
     * After showFail, this returns the error message, because showFail writes it into the origin
     * view.
     */
    override fun getOriginText(): String {
        return originTextView.text.toString()
    }

    /**
     * Shows the error message as the origin and the not-supported string as the target. That
     * target text is what makes reportTranslateFeedback send "no".
     */
    override suspend fun showFail(errorMessage: String) {
        Logger.info(TAG, "showFail")
        mainResultContainer.visibility = View.VISIBLE
        originTextView.text = errorMessage
        targetTextView.text = appResources.getString(R.string.translate_not_support)
        // pendingTargetText holds the failure text, so sentence mode shows it too.
        pendingTargetText = targetTextView.text.toString()
        // Only copy is disabled, so the cancel button can still send "no" feedback.
        resetActionState()
        disableButton(targetCopyButton)
    }

    override fun rasterizeMainResultView() {
        Logger.info(TAG, "rasterizeMainResultView")
        spinnerViewHolder.rasterize()
    }

    override fun pendingText(): String {
        return pendingTargetText
    }

    /**
     * Reads the loading flag set by the showTextLoading extension on the target view.
     */
    override fun isTargetTextLoading(): Boolean {
        return targetTextView.isLoading
    }

    /**
     * Stored as the height threshold that updateContentHeight compares against in sentence mode.
     */
    override fun updateCenterShowHeight(height: Int) {
        Logger.info(TAG, "updateCenterShowHeight$height")
        centerShowHeight = height
    }

    /**
     * Button and action state is driven by showTextLoading, setTranslatedResult and showFail
     * rather than by these setters.
     */
    override fun setCopyEnabled(isEnabled: Boolean) {
        // no-op
    }

    override fun setPlayEnabled(isEnabled: Boolean) {
        // no-op
    }

    override fun setTranslateEnabled(isEnabled: Boolean) {
        // no-op
    }

    override fun setFooterBarHeight(height: Int) {
        Logger.info(TAG, "setFooterBarHeight")
    }

    override fun resetState() {
        // no-op
    }

    override fun onDismiss() {
        // no-op
    }

    /**
     * Only clickability and alpha change, so the listener stays attached. The alpha is read as a
     * float from a dimen resource.
     */
    private fun disableButton(button: ImageView) {
        button.isClickable = false
        button.alpha = appResources.getFloat(R.dimen.emui_disabled_alpha)
    }

    private fun enableButton(button: ImageView) {
        button.isClickable = true
        button.alpha = 1f
    }

    /**
     * Runs during loading. It dims the target text, both buttons and every toggleable action.
     */
    private fun disableActions() {
        actionViewHolders?.forEach { viewHolder ->
            if (viewHolder is ToggleableAction) {
                viewHolder.disable()
            }
        }
        targetTextView.alpha = appResources.getFloat(R.dimen.emui_disabled_alpha)
        disableButton(originCancelButton)
        disableButton(targetCopyButton)
    }

    /**
     * Undoes each step of disableActions, restoring full alpha and clickability.
     */
    private fun resetActionState() {
        actionViewHolders?.forEach { viewHolder ->
            if (viewHolder is ToggleableAction) {
                viewHolder.enable()
            }
        }
        targetTextView.alpha = 1f
        enableButton(originCancelButton)
        enableButton(targetCopyButton)
    }

    override fun initSpinnerRelatedView() {
        Logger.info(TAG, "initSpinnerRelatedView")
        spinnerViewHolder.initSpinnerRelatedView()
    }

    /**
     * Actions are disabled before the animation starts, so stale text cannot be copied or rated
     * while loading.
     */
    override fun showTextLoading() {
        Logger.info(TAG, "showTextLoading")

        disableActions()

        targetTextView.showTextLoading(uiCoroutineScope)
    }

    /**
     * In word mode, updateContentHeight ignores heights, and only setTranslatedResult writes the
     * target text.
     */
    override fun setWordsTranslateView() {
        Logger.info(TAG, "setWordsTranslateView")
        sentenceMode = false
    }

    override fun setSentenceTranslateView() {
        Logger.info(TAG, "setSentenceTranslateView")
        sentenceMode = true
    }

    /**
     * This value is only stored and is not read elsewhere in this holder.
     */
    override fun updateFullShowContainerHeight(height: Int) {
        this.fullShowContainerHeight = height
    }

    /**
     * With centerShowHeight 400, a height of 420 writes the pending text and a height of 380
     * leaves the view unchanged.
     */
    override fun updateContentHeight(height: Int) {
        Logger.info(TAG, "updateContentHeight")
        // In sentence mode the target text is shown once the content is tall enough
        if (sentenceMode) {
            if (height >= centerShowHeight) {
                targetTextView.text = pendingTargetText
            }
        }
    }

    /**
     * This stops the animation only. The actions stay disabled until setTranslatedResult or
     * showFail calls resetActionState.
     */
    override fun cancelTextLoading() {
        Logger.info(TAG, "cancelTextLoading")

        targetTextView.cancelTextLoading()
    }
}

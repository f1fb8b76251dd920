/*
 * Hosts a text-translation bottom sheet: it inflates one layout, switches its loading,
 * network-error, no-origin-text and result views, and reports outcomes to the data and e-ink
 * reporters. A per-instance Koin scope supplies the presenter, the language spinner and its
 * language presenter, and is closed in onDestroy. Heights arrive from the shared DrawerState
 * LiveData and feed the current, centre and full sheet heights, which drive scrolling, keyboard
 * hiding and whether the outer sheet may move. onCreateView must run before any view field is
 * touched, because every view hangs off the lazily inflated layout, which needs the inflater
 * stored there.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ixbeto.sheet.sheetScope
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.KeyboardUtils
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.MainResultViewHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TextTranslateConfig
import com.huawei.hag.abilitykit.proguard.TextTranslateActions
import com.huawei.hag.abilitykit.proguard.TextTranslateView
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hag.abilitykit.proguard.TranslateSource
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.TextTranslateExtraInfoViewHolder
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.eink.EinkTranslateReporter
import com.huawei.ixbeto.texttranslate.repository.TextTranslateRepository
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

/**
 * The optional card input is shown once at view creation through showInitialContent; later
 * selections come from the shared selection-event view model.
 */
abstract class BaseTextTranslateFragment(private val initialSelectData: CardInput? = null) :
    Fragment(), TextTranslateView, KoinComponent {
    companion object {
        private const val TAG = "BaseTextTranslateFragment"
    }

    protected val selectionEvent by activityViewModels<ContentSelectionEvent>()
    protected val drawerState by activityViewModels<DrawerState>()
    protected val repository by activityViewModels<TextTranslateRepository>()

    private lateinit var inflater: LayoutInflater

    /**
     * Each fragment instance gets its own scope, keyed by a random UUID and qualified by TAG, so
     * two sheets never share a presenter or spinner; onDestroy closes it.
     */
    val textTranslateScope: Scope = getKoin().createScope(
        UUID.randomUUID().toString(), named(TAG)
    )

    /**
     * Resolved eagerly at construction, with this fragment and its scope as parameters, so the
     * presenter exists before onCreateView hands it the repository and starts it.
     */
    val textTranslatePresenter: TextTranslatePresenter =
        textTranslateScope.get { parametersOf(this@BaseTextTranslateFragment, textTranslateScope) }

    open fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Inflated without a parent on first access and forced to MATCH_PARENT both ways; it reads the
     * lateinit inflater, so any earlier access throws.
     */
    private val layout: View by lazy {
        inflater.inflate(getLayoutResId(), null).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private val loadingView by lazy {
        layout.findViewById<View>(R.id.sheet_content_loading)
    }

    private val networkErrorView by lazy {
        layout.findViewById<TopImageBottomTextView>(R.id.sheet_content_net_error)
    }

    private val noOriginTextView by lazy {
        layout.findViewById<TopImageBottomTextView>(R.id.sheet_content_unrecognized_layout)
    }

    val mainResultContainer: LinearLayout by lazy {
        layout.findViewById(R.id.main_text_translate_result_container)
    }

    private val extraResultContainer: LinearLayout by lazy {
        layout.findViewById(R.id.text_extra_info_container)
    }

    /**
     * Set by the outer sheet through setHeightChangeListener and handed back unchanged by
     * getHeightChangeListener.
     */
    @VisibleForTesting
    internal var outerSheetAutoAdaptFunction: ((height: Int) -> Unit)? = null

    private val extraInfoViewHolder by lazy {
        TextTranslateExtraInfoViewHolder(extraResultContainer, inflater)
    }

    private val themedResources by lazy {
        this.context?.resources ?: BaseAppUtil.getContext().resources
    }

    /**
     * Heights in pixels pushed by the drawer; all start at 0, and the observers ignore 0, so a
     * height stays 0 until the drawer reports a real value.
     */
    private var currentHeight: Int = 0
    private var centerShowHeight: Int = 0
    private var fullShowHeight: Int = 0
    /**
     * Scroll position flags kept by registerScrollListener; isScrollEnd starts true, so
     * canResetSheet stays false until the user scrolls away from the bottom.
     */
    internal var isScrollingUp: Boolean = false
    internal var isScrollEnd: Boolean = true
    /**
     * True after setSentenceTranslateView: it hides the extra-info container and makes
     * canResetSheet false.
     */
    private var sentenceMode = false

    /**
     * Taken from the activity's sheet scope and may be null, so every use goes through a safe
     * call.
     */
    private val textTranslateBigDataReporter by lazy {
        this.activity?.let {
            it.sheetScope?.getOrNull<TextTranslateBigDataReporter>()
        }
    }

    /**
     * Built in the fragment scope from the inflated layout, so the first access also inflates the
     * layout.
     */
    private val spinnerViewHolder: TranslateLanguageViewContract by textTranslateScope.inject {
        parametersOf(layout, this@BaseTextTranslateFragment.activity)
    }

    /**
     * May resolve to null; initLanguagePresenter passes it to the spinner either way.
     */
    private val textTranslateLanguagePresenter: LanguagePresenter? by textTranslateScope.injectOrNull {
        parametersOf(spinnerViewHolder, this@BaseTextTranslateFragment.textTranslatePresenter)
    }

    val scrollView by lazy {
        layout.findViewById<HwScrollerView>(R.id.text_translate_scroll_view)
    }

    /**
     * The retry listener is attached here, so a network error shown before this call has a tap
     * target that does nothing.
     */
    open fun attachActionForUi(actionList: List<BaseCustomActionViewHolder>) {
        Logger.info(TAG, "attachActionForUi")
        this.sheetPresenter.attachActions(actionList)
        this.networkErrorView.setImageClickListener {
            textTranslatePresenter.onRetryOrTranslate()
        }
    }

    val textTranslateConfig: TextTranslateConfig by inject()

    private val einkTranslateReporter by lazy { get<EinkTranslateReporter>() }

    override val sheetDelegate: TranslateSource
        get() {
            return textTranslatePresenter
        }

    /**
     * The sheet's controller, its presenter: the drawer hands it the drawer's state when it follows
     * that state (StateAwareFragment).
     */
    fun getController(): TextTranslateActions = textTranslatePresenter

    /**
     * The stored flag also answers resultShowStatus, isSheetOpen, isResultShown and the first
     * check in canOuterSheetMove.
     */
    override fun setBottomSheetStatus(isOpen: Boolean) {
        Logger.info(TAG, "setBottomSheetStatus: $isOpen")
        bottomSheetOpen = isOpen
        sheetPresenter.updateBottomSheetStatus(bottomSheetOpen)
    }

    override val sheetTitle: String
        get() {
            return sheetPresenter.sheetTitle
        }

    override fun getContentText(): String {
        return sheetPresenter.getContentText()
    }

    /**
     * A repeated height returns early, so the presenter update, container resize and result
     * refresh run only on a real change.
     */
    override fun setFullShowContainerHeight(height: Int) {
        Logger.info(TAG, "setFullShowContainerHeight: $height")
        if (fullShowHeight == height) {
            return
        }

        fullShowHeight = height
        sheetPresenter.updateFullShowHeight(fullShowHeight)
        applyContainerHeight(fullShowHeight)
        //full show 刷新result
        refreshResultIfVisible()
    }

    override val maxHeight: Int
        get() = sheetPresenter.maxHeight

    /**
     * Called from the current-height observer. Reaching the centre height scrolls the content back
     * to the top. The reporter receives status 4 at the centre height and 3 at the full height. If
     * both heights were equal, only the centre branch would run. Afterwards the keyboard may hide,
     * the full-show state and extra-info visibility refresh, and the status views take the new
     * height.
     */
    override fun setCurrentHeight(height: Int) {
        Logger.info(TAG, "setCurrentHeight: $height")
        currentHeight = height
        if (currentHeight == centerShowHeight) {
            //滚回顶部
            scrollView.smoothScrollTo(0, 0)
        }

        when (currentHeight) {
            centerShowHeight -> {
                textTranslateBigDataReporter?.setCurrentStatus(4)
                textTranslateBigDataReporter?.reportCurrentStatus()
            }

            fullShowHeight -> {
                textTranslateBigDataReporter?.setCurrentStatus(3)
                textTranslateBigDataReporter?.reportCurrentStatus()
            }

            else -> {

            }
        }

        hideKeyboard()
        updateSheetHeightState()
        updateExtraContainerVisibility()
        applyHeightToViews(height)
    }

    private val notResultViewList by lazy {
        listOf<View>(loadingView, networkErrorView, noOriginTextView)
    }

    private var translateResult = TextTranslateResult()

    /**
     * Sizes the loading, network-error and no-origin views to the given height, so a status
     * message fills the visible part of the sheet.
     */
    protected fun applyHeightToViews(height: Int) {
        notResultViewList.forEach {
            val lp = it.layoutParams
            lp.height = height
            it.layoutParams = lp
        }
    }

    private var bottomSheetOpen = true

    /**
     * The keyboard is hidden only when the sheet is at or below the centre height. At full height,
     * for example current 1800 and centre 900, it stays up.
     */
    protected fun hideKeyboard() {
        if (currentHeight <= centerShowHeight) {
            KeyboardUtils.hideKeyboard(activity, layout)
        }
    }

    abstract val sheetPresenter: MainResultViewHolder

    override val resultShowStatus: Boolean
        get() {
            return bottomSheetOpen
        }

    override fun isSheetOpen(): Boolean {
        return bottomSheetOpen
    }

    /**
     * Returns false whenever the sheet is closed. Otherwise the outer sheet is held only when it
     * sits at full height and the content can still reset. Example: current equals full, word
     * mode, scrolled to the middle, so canReset is true and the result is false. Scrolled to the
     * bottom, isScrollEnd is true and the result is true.
     */
    override fun canOuterSheetMove(): Boolean {
        Logger.info(TAG, "canOuterSheetMove: ${bottomSheetOpen}")
        if (!bottomSheetOpen){
            return false
        }
        val canReset = canResetSheet()

        val atFullHeight = currentHeight == fullShowHeight
        return !(atFullHeight && canReset)
    }

    /**
     * Skipped when the fragment is detached; otherwise the cached result is re-rendered for the
     * new screen size.
     */
    override fun adaptViewWhenScreenChange() {
        if (!isAdded) {
            return
        }
        sheetPresenter.onScreenChanged()
        resetResultJob()
    }

    /**
     * Must run after onCreateView has produced a view, since it observes with viewLifecycleOwner.
     * Null or 0 heights are dropped so a reset drawer never collapses the sheet's heights to zero.
     */
    protected fun observeViewModels() {
        drawerState.innerContentCenterShowHeightObservable.observe(viewLifecycleOwner) {
            Logger.info(TAG, "onContentCenterHeightChanged")
            if (it == null || it == 0) {
                return@observe
            }
            setCenterShowHeight(it)
        }
        drawerState.innerContentCurrentHeightObservable.observe(viewLifecycleOwner) {
            Logger.info(TAG, "onContentCurrentHeightChanged")
            if (it == null || it == 0) {
                return@observe
            }
            setCurrentHeight(it)
        }
        drawerState.innerContentFullShowHeightObservable.observe(viewLifecycleOwner) {
            Logger.info(TAG, "onContentFullHeightChanged")
            if (it == null || it == 0) {
                return@observe
            }
            setFullShowContainerHeight(it)
        }

        selectionEvent.getSelectData().observe(viewLifecycleOwner) {
            Logger.info(TAG, "select data changed: ${it != null}")
            // Only CardInput payloads are translated; the drawer is then asked for state 4 so the
            // sheet opens on the new content.
            if (it !is CardInput) {
                return@observe
            }
            textTranslatePresenter.updateContent(it)
            drawerState.updateBottomSheetState(4)
        }
    }

    /**
     * The HwScrollerView callbacks keep isScrollEnd and isScrollingUp in step with the scroll
     * position; canResetSheet and applyContainerHeight read them.
     */
    private fun registerScrollListener() {
        scrollView.setScrollChangedListener(object : HwScrollerView.ScrollChangedListener {
            override fun onTopReached() {
                isScrollEnd = false
                isScrollingUp = true
            }

            override fun onBottomReached() {
                isScrollEnd = true
                isScrollingUp = false
            }

            override fun onMiddleReached() {
                isScrollEnd = false
                isScrollingUp = false
            }
        })
    }

    override fun initLanguagePresenter(): TranslateLanguageViewContract {
        spinnerViewHolder.setLanguagePresenter(textTranslateLanguagePresenter)
        return spinnerViewHolder
    }

    override fun getOriginLanguageIndex(): Int = spinnerViewHolder.getOriginIndex()

    override fun getTargetLanguageIndex(): Int = spinnerViewHolder.getTargetIndex()

    override fun setHeightChangeListener(function: (height: Int) -> Unit) {
        outerSheetAutoAdaptFunction = function
    }

    override fun getHeightChangeListener(): ((height: Int) -> Unit)? {
        return outerSheetAutoAdaptFunction
    }

    /**
     * The extra-info container shows only in word mode with a valid result; sentence mode or an
     * invalid result hides it.
     */
    protected fun updateExtraContainerVisibility() {
        if (sentenceMode || translateResult.isValid().not()) {
            extraResultContainer.visibility = View.GONE
        } else {
            extraResultContainer.visibility = View.VISIBLE
        }
    }

    /**
     * True only while the main result container is visible and the presenter reports no inner
     * sheet on top of it.
     */
    override fun isOuterSheetShowingResult(): Boolean {
        val isInnerSheetShowing = sheetPresenter.isInnerSheetShowing()
        return mainResultContainer.visibility == View.VISIBLE && !isInnerSheetShowing
    }

    /**
     * The full-show state is true only when the current height exactly matches the full height;
     * any other height, including mid-drag values, counts as not full.
     */
    protected fun updateSheetHeightState() {
        if (currentHeight == fullShowHeight) {
            sheetPresenter.setFullShowState(true)
        } else {
            sheetPresenter.setFullShowState(false)
        }
        sheetPresenter.updateCurrentHeight(currentHeight)
    }

    /**
     * Hides every status and result container so nothing shows until the presenter reports a
     * state.
     */
    protected fun setupExtraViews() {
        mainResultContainer.visibility = View.GONE
        loadingView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        mainResultContainer.visibility = View.GONE
        extraResultContainer.visibility = View.GONE
        noOriginTextView.visibility = View.GONE
    }

    override fun getTitleHeight(): Int {
        return sheetPresenter.getTitleHeight()
    }

    override fun getTranslateType(): Int {
        return textTranslatePresenter.getTranslateType()
    }

    override fun getTranslateStatus(): Int {
        return textTranslatePresenter.getTranslateStatus()
    }

    /**
     * The content height goes both to the presenter and to the shared DrawerState so the drawer
     * can size itself to it.
     */
    override fun updateTextTranslateContentHeight(height: Int) {
        textTranslatePresenter.updateContentHeight(height)
        drawerState.updateTextTranslateContentHeight(height)
    }

    /**
     * Resizes the scroll view and scrolls by the opposite of the change, posted so it runs after
     * the new layout params take effect. Example: 1200 to 1000 gives -200 and scrolls down by 200.
     * 1000 to 1200 scrolls up by 200, unless the user is scrolling up at the top.
     */
    protected fun applyContainerHeight(height: Int) {
        val layoutParams = scrollView.layoutParams
        val currentContainerHeight = layoutParams.height
        layoutParams.height = height
        scrollView.layoutParams = layoutParams
        val heightChanged = height - currentContainerHeight
        // Scroll the content back by the height difference
        if (heightChanged < 0 || (heightChanged > 0 && !isScrollingUp)) {
            scrollView.post {
                scrollView.smoothScrollBy(0, -heightChanged)
            }
        }
    }

    /**
     * A reset is allowed only in word mode and only when the content is not scrolled to its end.
     */
    override fun canResetSheet(): Boolean {
        return !sentenceMode && !isScrollEnd
    }

    /**
     * The result is cached before rendering, so resetResultJob can redraw it later. The status
     * views are hidden, and the main and extra views are filled. A success is then reported with
     * the time since the reporter's start time, but only if the presenter has a footer. Finally
     * paddingHeight is pushed to the drawer.
     */
    override suspend fun setTranslatedResult(result: TextTranslateResult) {
        Logger.info(TAG, "setTranslatedResult")
        translateResult = result
        sheetPresenter.clearResult()
        loadingView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        noOriginTextView.visibility = View.GONE
        sheetPresenter.setTranslatedResult(result)
        extraInfoViewHolder.bind(result)
        updateExtraContainerVisibility()
        textTranslatePresenter.getFooter()?.let {
            einkTranslateReporter.reportTranslateResult(
                it.currentOriginalLanguage(),
                it.currentTargetLanguage(),
                "success",
                "",
                (System.currentTimeMillis() - einkTranslateReporter.startTime).toString()
            )
        }
        drawerState.updateExtraBottomHeight(paddingHeight)
    }

    /**
     * Hides the status and extra views and lets the presenter show the failure for the given
     * direction. The e-ink reporter records "fail" with code "2" and the elapsed time, when a
     * footer exists. The cached translateResult is left unchanged.
     */
    override suspend fun showFail(direction: String) {
        Logger.info(TAG, "showFail")
        loadingView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        extraResultContainer.visibility = View.GONE
        noOriginTextView.visibility = View.GONE
        sheetPresenter.clearResult()
        sheetPresenter.showFail(direction)
        textTranslatePresenter.getFooter()?.let {
            einkTranslateReporter.reportTranslateResult(
                it.currentOriginalLanguage(),
                it.currentTargetLanguage(),
                "fail",
                "2",
                (System.currentTimeMillis() - einkTranslateReporter.startTime).toString()
            )
        }
    }

    /**
     * If no result is showing yet, the full-sheet loading view replaces everything. Otherwise the
     * presenter shows its in-result loading, so the old result stays visible beneath it.
     */
    override suspend fun showLoading() {
        Logger.info(TAG, "showLoading")
        if (mainResultContainer.visibility == View.GONE) {
            loadingView.visibility = View.VISIBLE
            networkErrorView.visibility = View.GONE
            mainResultContainer.visibility = View.GONE
            extraResultContainer.visibility = View.GONE
            noOriginTextView.visibility = View.GONE
        } else {
            sheetPresenter.showResultLoading()
        }
    }

    /**
     * A stringId of -1 hides every view and returns without showing the no-origin message. A
     * missing activity gives an empty message text.
     */
    override fun showNoOriginText(stringId: Int) {
        Logger.info(TAG, "showNoOriginText")
        mainResultContainer.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        loadingView.visibility = View.GONE
        extraResultContainer.visibility = View.GONE
        if (stringId == -1) {
            return
        }
        noOriginTextView.setBigTextAndVisible(activity?.getString(stringId) ?: "")
        noOriginTextView.visibility = View.VISIBLE
    }

    /**
     * Clears sentence mode and shows the extra-info container at once. The e-ink reporter tags
     * later reports as word translations.
     */
    override fun setWordsTranslateView() {
        Logger.info(TAG, "setWordsTranslateView")
        sheetPresenter.setWordsTranslateView()
        extraResultContainer.visibility = View.VISIBLE
        sentenceMode = false
        einkTranslateReporter.type = "word_trans"
    }

    /**
     * 句子翻译，对当前底板界面进行刷新
     */
    override fun setSentenceTranslateView() {
        // Sets sentence mode, which keeps the extra-info container hidden and stops canResetSheet
        // from returning true.
        Logger.info(TAG, "setSentenceTranslateView")
        extraResultContainer.visibility = View.GONE
        sheetPresenter.setSentenceTranslateView()
        sentenceMode = true
        einkTranslateReporter.type = "paragraph_trans"
    }

    /**
     * 显示网络错误界面
     */
    override fun showNetworkError() {
        // Error code "1" separates a network failure from the generic failure's "2" in the e-ink
        // report.
        Logger.info(TAG, "showNetworkError")
        mainResultContainer.visibility = View.GONE
        networkErrorView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        extraResultContainer.visibility = View.GONE
        noOriginTextView.visibility = View.GONE
        textTranslatePresenter.getFooter()?.let {
            einkTranslateReporter.reportTranslateResult(
                it.currentOriginalLanguage(),
                it.currentTargetLanguage(),
                "fail",
                "1",
                (System.currentTimeMillis() - einkTranslateReporter.startTime).toString()
            )
        }
    }

    /**
     * True when none of the loading, network-error or no-origin views is visible, even if the
     * result container is hidden too.
     */
    val notResultViewFlow: Boolean
        get() {
            return notResultViewList.all { it.visibility != View.VISIBLE }
        }

    override fun hideAllViews() {
        sheetPresenter.hideAllViews()
    }

    override fun isResultShown(): Boolean {
        return bottomSheetOpen
    }

    open fun showInitResult() {
    }

    fun getRootLayout(): View {
        return layout
    }

    override fun getFragment(): Fragment = this@BaseTextTranslateFragment

    override fun setSheetLocked(locked: Boolean) {
        sheetPresenter.setSheetLocked(locked)
    }

    /**
     * This base returns 0, so setTranslatedResult pushes a zero extra bottom height to the drawer.
     */
    override val paddingHeight: Int
        get() = 0

    override fun onDrawerHidden() {

    }

    /**
     * Stops the result's loading dots; the shown result stays.
     */
    override fun resetView() {
        sheetPresenter.pause()
    }

    /**
     * The footer's actions stay locked while a request runs.
     */
    override fun setRequesting(isRequested: Boolean) {
        setSheetLocked(!isRequested)
    }

    override fun getOriginText(): String {
        return sheetPresenter.getOriginText()
    }

    /**
     * Only logged: every type shows the same result views here.
     */
    override fun setTranslateType(type: Int) {
        Logger.info(TAG, "setTranslateType: $type")
    }

    /**
     * The order matters. The inflater is stored before anything touches the layout. The repository
     * is set before start. Scroll tracking is registered before the initial content is shown. The
     * observers come last, so the drawer's first heights reach views that already exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView")
        textTranslateBigDataReporter?.initReporterJumperSource(activity)
        this.inflater = inflater

        textTranslatePresenter.setRepository(repository)

        sheetPresenter.initView()
        textTranslatePresenter.start()
        registerScrollListener()
        showInitResult()
        showInitialContent()
        observeViewModels()
        return layout
    }

    /**
     * Runs only when a card input was given to the constructor; the presenter's updateContent
     * starts the translation flow for it.
     */
    protected fun showInitialContent() {
        initialSelectData?.let {
            Logger.info(
                TAG, "showInitialContent"
            )
            textTranslatePresenter.updateContent(it)
        }
    }

    override fun setCenterShowHeight(height: Int) {
        Logger.info(TAG, "setCenterShowHeight: $height")
        centerShowHeight = height
        sheetPresenter.updateCenterShowHeight(centerShowHeight)
        centerShowHeight = height
        applyHeightToViews(height)
    }

    /**
     * Closes the presenter before the Koin scope that created it, so nothing resolves from a
     * closed scope during shutdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        sheetPresenter.hideAllViews()
        textTranslatePresenter.close()
        textTranslateScope.close()
    }

    /**
     * The host activity pauses: the result's loading dots stop, as on the sheet's own pause.
     */
    fun onActivityPaused() {
        sheetPresenter.pause()
    }

    /**
     * The e-ink sheet's language spinner: the language picker view.
     */
    fun getSpinnerHolder(): TranslateLanguageViewContract = spinnerViewHolder

    /**
     * Leaving the screen pauses and hides the result views and closes the presenter as well.
     */
    override fun onPause() {
        super.onPause()
        sheetPresenter.pause()
        sheetPresenter.hideAllViews()
        textTranslatePresenter.close()
    }

    /**
     * Re-renders the cached result on the main dispatcher in the lifecycle scope. An invalid or
     * empty result leaves the views untouched. The returned Job lets callers cancel or await the
     * redraw.
     */
    fun resetResultJob(): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            if (translateResult.isValid()) {
                sheetPresenter.setTranslatedResult(translateResult)
            }
        }
    }

    /**
     * Only redraws while attached and while the main result container is visible, so a status
     * screen is never replaced by a stale result.
     */
    open fun refreshResultIfVisible() {
        if (!isAdded) {
            return
        }
        if (mainResultContainer.visibility == View.VISIBLE) {
            resetResultJob()
        }
    }
}

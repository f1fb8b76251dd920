/*
 * Drives a bottom-sheet text translation card: it takes a card input, asks the repository for a
 * translation inside a UI coroutine, and sends the result or the error to the view, the
 * translation panel and the reporters. The compare controller, translate controller, operator and
 * footer presenter are handed in through setters. Coroutine scopes, the media player, the language
 * model and the reporters come from Koin, some of them lazily from the activity's sheet scope. The
 * calls share state: the current origin text, the last result, the source key and the running
 * request and playback jobs. A new translation cancels the running request, and playback and the
 * status methods read the stored result.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.hag.abilitykit.proguard.BottomSheetStateListener
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.CompareController
import com.huawei.hag.abilitykit.proguard.CompareListener
import com.huawei.hag.abilitykit.proguard.CompareScrollHelper
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter as EinkPresenter
import com.huawei.hag.abilitykit.proguard.FragmentModel
import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RequestResult
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TextCardInput
import app.ixbeto.sheet.EmptySheetListener as EmptySubBottomSheetCreator
import app.ixbeto.sheet.SheetContent
import app.ixbeto.sheet.contract.EmptySheetPresenter as EmptyActionAdapter
import app.ixbeto.sheet.contract.LifecycleAware as LifecycleActionAdapter
import app.ixbeto.sheet.contract.LifecycleAware as TextTranslateLifecycle
import app.ixbeto.sheet.contract.SheetPresenter as ActionAdapter
import app.ixbeto.sheet.sheetScope
import app.language.LanguageSettings
import com.huawei.hag.abilitykit.proguard.TextTranslateActions
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TextTranslateView
import com.huawei.hag.abilitykit.proguard.TranslateController
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateOperator
import com.huawei.hag.abilitykit.proguard.TranslateSource
import com.huawei.hag.abilitykit.proguard.TranslationPanel
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.cloudmediaplayer.CloudMediaPlayer
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.eink.EinkTranslateReporter
import com.huawei.ixbeto.texttranslate.feedback.TextTranslateSubBottomSheetCreator
import com.huawei.ixbeto.texttranslate.helper.PlayBackPositionEnum
import com.huawei.ixbeto.texttranslate.repository.TextTranslateRepository
import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.Locale

/**
 * Takes the view it drives and the fragment's Koin scope, from which it resolves the fragment
 * model, the translation panel, the action adapter and the language footer.
 */
class TextTranslatePresenter constructor(
    private val textTranslateView: TextTranslateView,
    private val fragmentScope: Scope
) : TextTranslateActions, BottomSheetStateListener, CompareListener, KoinComponent, TextTranslateLifecycle, TranslateLanguageCallback, TranslateSource {

    /**
     * Can be replaced through setRepository. startTranslateJob reads this field each time it runs,
     * so a swap affects only requests started after it.
     */
    private var repository: TextTranslateRepository = TextTranslateRepository()
    /**
     * The UI and work scopes are told apart only by their named qualifiers. Requests, loading,
     * toasts and playback run on the UI scope, and the media player is given the work scope.
     */
    private val uiScope: CoroutineScope by inject(qualifier = named(COROUTINE_SCOPE_UI))
    private val workScope: CoroutineScope by inject(qualifier = named(COROUTINE_SCOPE_WORK))
    /**
     * The text of the latest translation. Retry and language-pair changes translate it again, and
     * clearOriginText empties it.
     */
    private var originText: String = ""
    private var translateJob: Job? = null
    private var playOriginJob: Job? = null
    private var playTargetJob: Job? = null
    /**
     * Starts as an empty result, so getTranslateStatus, updateTranslateResultShow and
     * recoverySound treat it as invalid until a request succeeds.
     */
    private var translateResult: TextTranslateResult = TextTranslateResult()

    /**
     * Resolved on first access. If the fragment has no activity at that moment, the cached value
     * stays null for the presenter's lifetime, and every reporter call that depends on it is
     * skipped.
     */
    private val activityScope: Scope? by lazy {
        textTranslateView.getFragment().activity?.sheetScope
    }

    private val bigDataReporter by lazy {
        activityScope?.getOrNull<TextTranslateBigDataReporter>()
    }

    private val languageHelper by inject<LanguageModel> { parametersOf(get<LanguageRepository>(), get<LanguageSettings>()) }
    /**
     * The imported alias makes this the same reporter type as bigDataReporter; getEinkPresenter
     * decides whether callers may see it.
     */
    private val einkPresenterInstance by lazy { bigDataReporter }

    override fun onBottomSheetStateChanged(isCollapsed: Boolean, isHidden: Boolean) {
        // Only acts when the sheet is not hidden and is shown; the compare controller and
        // drawer state are kept in step.
        if (!isHidden && textTranslateView.isSheetOpen()) {
            if (isCollapsed) {
                compareController?.collapse()
                drawerState?.updateBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                compareController?.expand()
                drawerState?.updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * Set through setCompareController. Until then, sheet-state changes, feedback display and
     * compare-index changes do nothing, and the compare getters return their fallbacks.
     */
    private var compareController: CompareController? = null

    /**
     * Called before every playback, so whichever sound finishes last resets the view through the
     * completion callback.
     */
    private fun registerPlayCompleteListener() {
        cloudMediaPlayer.setOnCompleteCallback {
            textTranslateView.resetView()
        }
    }

    private val fragmentModel by lazy {
        fragmentScope.getOrNull<FragmentModel>()
    }

    /**
     * Looked up lazily from the activity's view models; it stays null if the activity was missing
     * on first access.
     */
    private val drawerState: DrawerState? by lazy {
        textTranslateView.getFragment().activity?.getViewModel<DrawerState>()
    }

    override fun setRepository(repo: TextTranslateRepository) {
        this.repository = repo
    }

    fun getRepository(): TextTranslateRepository = repository

    /**
     * Called once the sheet's views exist: sets up its language picker and its footer.
     */
    fun start() {
        Logger.i(TAG, "start")
        textTranslateView.initLanguagePresenter()
        textTranslateView.initFooter()
    }

    /**
     * Returns -1 when the fragment scope has no fragment model.
     */
    fun getTranslateType(): Int = fragmentModel?.type ?: -1

    /**
     * 1 while a request runs, 2 once a valid result is held, else 0.
     */
    fun getTranslateStatus(): Int = when {
        // Checked before the stored result, so a request still in flight reports 1 even if an
        // older valid result is held.
        translateJob?.isActive == true -> 1
        translateResult.isValid() -> 2
        else -> 0
    }

    /**
     * Only logged: the base fragment hands the height to the drawer state itself.
     */
    fun updateContentHeight(height: Int) {
        Logger.i(TAG, "updateContentHeight: $height")
    }

    /**
     * Word results get the words layout. Any other result gets the sentence layout.
     */
    private fun updateResultView(result: TextTranslateResult) {
        result.takeIf { it.isWord() }?.run {
            textTranslateView.setWordsTranslateView()
        } ?: run {
            textTranslateView.setSentenceTranslateView()
        }
    }

    /**
     * The panel text is set before the result is stored and shown. The source type reported at the
     * end comes from the sourceKey that startTranslateJob set just before calling here.
     */
    private suspend fun handleSuccessResult(result: TextTranslateResult) {
        translationPanel?.setTranslatedText(result.getTarget()?.text ?: "")
        translateResult = result
        updateResultView(result)
        Logger.d(TAG, "setTranslatedResult: $textTranslateView")
        textTranslateView.setTranslatedResult(result)
        if (canFeedbackShow()) {
            compareController?.showSubSheet(getSubBottomSheetCreator(), true)
        }
        // 大数据上报
        bigDataReporter?.setOrigin(
            SourceTypeUtils.getSourceType(sourceKey),
            WindowModeReportHelper.getWindowModeReportString(textTranslateView.getFragment().activity)
        )
    }

    /**
     * Only network and invalid-result exceptions change the view. Any other exception just clears
     * the panel text and is logged.
     */
    private suspend fun handleExceptionResult(result: RequestResult.Failure) {
        Logger.e(TAG, "exception is: ${result.exception}")
        translationPanel?.setTranslatedText("")
        when (result.exception) {
            is NetworkInvalidException -> {
                handleNetworkInvalidException()
            }
            is ResultInvalidException -> {
                handleResultInvalidException()
            }
        }
    }

    /**
     * Stores the input for later status reports. Only an unselected text input skips the network
     * check; every other input must pass it before the translate type is set and the source type
     * is reported.
     */
    override fun updateContent(selectData: CardInput) {
        // 当内容更新时停止所有播放的内容
        Logger.i(TAG, "updateContent: $selectData")
        stopAllSound()
        textTranslateView.resetView()
        this.selectData = selectData
        if (selectData is TextCardInput) {
            // 首次选词直接请求翻译，不需要网络判断
            if (!selectData.isSelected) {
                bigDataReporter?.setRequestType(TRIGGER_SELECT)
                // 启动翻译
                startTranslate(selectData.selectedText)
                return
            }
        }

        // 其余情况需要判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
            // Shows the network error and reports it, so translation is not started for this
            // input.
            handleNetworkInvalidException()
            return
        }
        // Falls back to -1 when no fragment model is present, the same default as
        // getTranslateType.
        textTranslateView.setTranslateType(fragmentModel?.type ?: -1)
        reportSelectData(selectData)
    }

    /**
     * The loading UI is launched as its own coroutine, independent of the request job, and
     * startTranslate does not keep its handle.
     */
    private fun startLoadingJob(): Job {
        return uiScope.launch {
            textTranslateView.showLoading()
        }
    }

    /**
     * Re-applies the stored result on the UI scope, for example after the view is rebuilt. Without
     * a valid result it does nothing.
     */
    fun updateTranslateResultShow() {
        uiScope.launch {
            if (translateResult.isValid()) {
                updateResultView(translateResult)
                textTranslateView.setTranslatedResult(translateResult)
            }
        }
    }

    /**
     * Brackets the request with setRequesting(false) and setRequesting(true). The audio cache
     * record is cleared first, so sound from a previous result is not replayed.
     */
    private fun startTranslateJob() = uiScope.launch {
        Logger.i(TAG, "getTranslateResult start")
        textTranslateView.setRequesting(false)
        cloudMediaPlayer.resetCacheRecord()
        // The view's picker indices are mapped to language names through the language model. The
        // same names go to the panel and to the repository request.
        val originLanguageIndex = textTranslateView.getOriginLanguageIndex()
        val targetLanguageIndex = textTranslateView.getTargetLanguageIndex()
        val originLanguageName = languageHelper.getOriginLanguage(originLanguageIndex)
        val targetLanguageName = languageHelper.getTargetLanguage(targetLanguageIndex)
        translationPanel?.setOriginLanguage(originLanguageName)
        translationPanel?.setTargetLanguage(targetLanguageName)
        val result = repository.requestTranslateResult(originText, originLanguageName, targetLanguageName)
        textTranslateView.setRequesting(true)
        // Read again for every request, after the response arrives and before the handlers report.
        // A missing extra gives SOURCE_NORMAL.
        sourceKey = IntentExtraUtil.getStringExtra(textTranslateView.getFragment().activity?.intent, SOURCE_KEY) ?: SOURCE_NORMAL
        // 来自建议栏的翻译请求单独标记来源
        val pkgName = IntentExtraUtil.getStringExtra(textTranslateView.getFragment().activity?.intent,
            PKG_NAME, UNKNOWN_PKG_NAME)
        // Example: an intent with source_key set to NORMAL and a pkgName equal to the suggestion
        // package ends up with SOURCE_SUGGESTION_TRANSLATION, because the package check wins.
        if (pkgName == SUGGESTION_PACKAGE_NAME) {
            sourceKey = SOURCE_SUGGESTION_TRANSLATION
        }
        when (result) {
            is RequestResult.Success -> handleSuccessResult(result.data)
            is RequestResult.Failure -> handleExceptionResult(result)
        }
        Logger.i(TAG, "getTranslateResult end")
    }

    override fun clearOriginText() {
        Logger.i(TAG, "clearOriginText")
        originText = ""
    }

    /**
     * Returns 0 when no compare controller has been set.
     */
    override fun getCompareProgress(): Int {
        return compareController?.getProgress() ?: 0
    }

    /**
     * Uses the translate controller's retry when one is set and reports that it can retry.
     * Otherwise it translates the stored origin text again and marks the request as "other".
     */
    override fun onRetryOrTranslate() {
        translateController?.takeIf { it.canRetry() }?.run {
            this.retry()
        } ?: run { // 无法重试时重新翻译
            bigDataReporter?.setRequestType(TRIGGER_OTHER)
            startTranslate(originText)
        }
    }

    /**
     * Stops playback and resets the view first, so audio and results for the old language pair do
     * not stay visible while the same text is translated with the new pair.
     */
    override fun onLanguagePairUpdated() {
        Logger.i(TAG, "startRequestTranslate")
        stopAllSound()
        textTranslateView.resetView()
        bigDataReporter?.setRequestType(TRIGGER_SWITCH)
        startTranslate(originText)
    }

    /**
     * The copy and the footer's language pair are reported before the empty check, so they are
     * reported even when nothing ends up copied.
     */
    override fun copyTranslatedText(context: Context?) {
        Logger.i(TAG, "copyTranslatedText")
        bigDataReporter?.reportCopy()
        translateFooter?.let {
            einkTranslateReporter.reportTranslateStart(it.currentOriginalLanguage(),
                it.currentTargetLanguage())
        }
        val translatedText = textTranslateView.getContentText()
        if (TextUtils.isEmpty(translatedText)) {
            Logger.e(TAG, "copyTranslatedText invalid: $translatedText")
            return
        }
        // Resolved from Koin on each copy rather than held as a field.
        val clipboardService by inject<CustomClipboardManager>()
        clipboardService.copyText(context, null, translatedText)
        uiScope.launch {
            ToastUtil.showToastOverlayWindows(context, R.string.toast_copied)
        }
    }

    /**
     * Cancels both playback jobs before stopping the player, so a job still caching a sound cannot
     * start playing it after the stop.
     */
    override fun stopAllSound() {
        Logger.i(TAG, "stopAllSound")
        playOriginJob?.cancel()
        playTargetJob?.cancel()
        cloudMediaPlayer.stopPlaying()
    }

    private val cloudMediaPlayer by inject<CloudMediaPlayer> { parametersOf(workScope) }

    /**
     * Caches the target speak URL, or an empty string when the result has no target, then plays
     * it. The click is reported as soon as the coroutine is launched, without waiting for
     * playback.
     */
    override fun playTargetSound() {
        Logger.i(TAG, "playTargetSound")
        registerPlayCompleteListener()
        playTargetJob = uiScope.launch {
            cloudMediaPlayer.cacheTargetSound(translateResult.getTarget()?.speakUrl ?: "")
            cloudMediaPlayer.playTargetSound()
        }
        bigDataReporter?.reportPlayBackPosition(PlayBackPositionEnum.CLICK_TARGET_LANGUAGE)
    }

    /**
     * Mirrors playTargetSound for the origin side of the stored result.
     */
    override fun playOriginSound() {
        Logger.i(TAG, "playOriginSound")
        registerPlayCompleteListener()
        playOriginJob = uiScope.launch {
            cloudMediaPlayer.cacheOriginSound(translateResult.getOrigin()?.speakUrl ?: "")
            cloudMediaPlayer.playOriginSound()
        }
        bigDataReporter?.reportPlayBackPosition(PlayBackPositionEnum.CLICK_SOURCE_LANGUAGE)
    }

    /**
     * Sends the switch to the e-ink reporter and records the new pair on the big data reporter for
     * later result reports.
     */
    override fun onLanguageSelected(originalLanguage: String, targetLanguage: String, switchWay: String) {
        einkTranslateReporter.reportSwitchLanguage(originalLanguage, targetLanguage, switchWay)
        // 大数据上报结果页上的切换语言操作
        bigDataReporter?.setOriginalLanguage(originalLanguage)
        bigDataReporter?.setTargetLanguage(targetLanguage)
    }

    override fun refreshFooterState() {
        translateFooter?.refreshLanguageView()
    }

    private var selectData: CardInput? = null

    /**
     * The presenter is refreshed as soon as it is handed over.
     */
    override fun setFooterPresenter(footerPresenter: CustomActionParams) {
        this.footerPresenter = footerPresenter
        footerPresenter.refresh()
    }

    private var footerPresenter: CustomActionParams? = null

    /**
     * Re-resolved from the fragment scope at each startTranslate, and null when the scope has no
     * panel.
     */
    private var translationPanel: TranslationPanel? = null

    override fun setOperator(operator: TranslateOperator) {
        this.operator = operator
    }

    private var operator: TranslateOperator? = null

    /**
     * 是否展示反馈框的反馈试卷
     */
    fun canFeedbackShow(): Boolean {
        val isShown = getSubBottomSheetCreator().isShowing()
        val improvePlanChecker by inject<ImprovePlanChecker>()
        Logger.i(TAG, "canFeedbackShow isShown: $isShown")
        return false
    }

    /**
     * Reports the status code together with the source type of the current sourceKey, through
     * getEinkPresenter.
     */
    private fun reportSelectStatus(cardInput: CardInput?, result: Int) {
        getEinkPresenter()?.reportSourceType(result, SourceTypeUtils.getSourceType(sourceKey))
    }

    /**
     * Non-text inputs report 0 and selected text inputs report 1. Unselected text inputs report
     * nothing here; updateContent returns before reaching this for them anyway.
     */
    private fun reportSelectData(cardInput: CardInput?) {
        if (cardInput !is TextCardInput) {
            getEinkPresenter()?.reportSourceType(0, SourceTypeUtils.getSourceType(sourceKey))
        } else {
            if (cardInput.isSelected) {
                getEinkPresenter()?.reportSourceType(1, SourceTypeUtils.getSourceType(sourceKey))
            }
        }
    }

    override fun onCompareIndexChanged(index: Int) {
        compareController?.setCompareIndex(index)
    }

    /**
     * Releases the media player, so playback calls after close depend on what the player does once
     * released.
     */
    fun close() {
        Logger.i(TAG, "close")
        cloudMediaPlayer.release()
        textTranslateView.resetView()
    }

    /**
     * Falls back to mode 4 when no compare controller has been set.
     */
    override fun getCompareMode(): Int {
        return compareController?.getCompareMode() ?: 4
    }

    /**
     * Needs both the activity and the activity's sheet scope. If either is missing, or the scope
     * has no such definition, it returns an empty listener, so callers always get a SheetContent.
     */
    fun getSubBottomSheetCreator(): SheetContent {
        val activity = textTranslateView.getFragment().activity
        val scope = activityScope
        val createInterceptor = if (activity != null && scope != null) {
            scope.getOrNull<TextTranslateSubBottomSheetCreator> { parametersOf(activity, fragmentScope) }
        } else {
            null
        }
        return createInterceptor ?: EmptySubBottomSheetCreator()
    }

    /**
     * Remembered by getActionAdapter so that onPause and onResume can forward to it. Before that
     * call, both lifecycle methods do nothing.
     */
    private var actionAdapter: ActionAdapter? = null

    /**
     * Forwards only when the stored adapter also implements the lifecycle contract.
     */
    override fun onPause() {
        val adapter = actionAdapter
        if (adapter is LifecycleActionAdapter) {
            adapter.onPause()
        }
    }

    override fun onResume() {
        val adapter = actionAdapter
        if (adapter is LifecycleActionAdapter) {
            adapter.onResume()
        }
    }

    override fun goToFullScreenTranslate() {
        Logger.i(TAG, "goToFullScreenTranslate, $operator")
        operator?.goToFullScreen()
    }

    /**
     * An empty text is reported with status 1. On e-ink products it stops there; elsewhere the
     * empty text still goes on to be requested. The previous request is cancelled before the new
     * job is stored, so only the latest request updates the view.
     */
    override fun startTranslate(originText: String) {
        Logger.i(TAG, "startTranslate text length: ${originText.length}")
        translationPanel = fragmentScope.getOrNull<TranslationPanel>()
        einkTranslateReporter.startTime = System.currentTimeMillis() // 翻译开始时间初始化
        if (originText.isEmpty()) {
            Logger.i(TAG, "empty origin text, ignore")
            reportSelectStatus(selectData, 1)
            if (ProductUtils.isEinkProduct()) {
                return
            }
        }
        this.originText = originText
        translationPanel?.setOriginText(originText)
        startLoadingJob()
        translateJob?.cancel()
        translateJob = startTranslateJob()
    }

    /**
     * Resolved with the compare controller's panel mode, which is null when no controller is set.
     * Without an activity it returns an empty adapter and leaves the stored one unchanged.
     */
    override fun getActionAdapter(): ActionAdapter {
        val activity = textTranslateView.getFragment().activity
        if (activity != null) {
            val adapter = fragmentScope.getOrNull<ActionAdapter> { parametersOf(activity, compareController?.getPanelMode()) }
                    ?: EmptyActionAdapter()
            actionAdapter = adapter
            return adapter
        }
        return EmptyActionAdapter()
    }

    /**
     * Hides the reporter on e-ink products, so reportSelectStatus and reportSelectData report
     * nothing there.
     */
    fun getEinkPresenter(): EinkPresenter? {
        return when {
            ProductUtils.isEinkProduct() -> null
            else -> einkPresenterInstance
        }
    }

    /**
     * The activity is captured when this method is called and handed to the scroll helper only
     * when the controller runs the callback.
     */
    override fun startCompareScrollTranslate() {
        val frm = textTranslateView.getFragment().activity
        compareController?.startScrollTranslate {
            CompareScrollHelper.startCompareScroll(frm, null, true)
        }
    }

    /**
     * With a valid stored result, it clears the player's cache record so the sounds can be fetched
     * again. Without a valid result it only logs.
     */
    override fun recoverySound() {
        if (translateResult.isValid()) {
            Logger.i(TAG, "find cache, recoverySound execute")
            cloudMediaPlayer.resetCacheRecord()
        } else {
            Logger.i(TAG, "no cache, recoverySound ignore")
        }
    }

    /**
     * Reports error code 0 for the current source, shows the network error and then reports select
     * status 2.
     */
    private fun handleNetworkInvalidException() {
        Logger.e(TAG, "handleNetworkInvalidException")
        bigDataReporter?.reportError(0, SourceTypeUtils.getSourceType(sourceKey))
        textTranslateView.showNetworkError()
        reportSelectStatus(selectData, 2)
    }

    /**
     * Reports error code 1, switches to the sentence layout and shows the failure with the stored
     * origin text.
     */
    private suspend fun handleResultInvalidException() {
        Logger.e(TAG, "Translate Result is Null or Empty, handleResultInvalidException")
        bigDataReporter?.reportError(1, SourceTypeUtils.getSourceType(sourceKey))
        textTranslateView.setSentenceTranslateView()
        textTranslateView.showFail(originText)
        reportSelectStatus(selectData, 2)
    }

    override fun setTranslateController(controller: TranslateController) {
        this.translateController = controller
    }

    private var translateController: TranslateController? = null
    private val einkTranslateReporter by lazy { get<EinkTranslateReporter>() }
    /**
     * Optional footer from the fragment scope, built with this presenter as its parameter. Footer
     * refreshes and copy reporting are skipped when it is absent.
     */
    private val translateFooter: LanguagePresenter? by fragmentScope.injectOrNull {
        parametersOf(this@TextTranslatePresenter)
    }

    override fun getFooter(): LanguagePresenter? {
        return translateFooter
    }

    /**
     * The controller is initialized as soon as it is set.
     */
    override fun setCompareController(controller: CompareController) {
        this.compareController = controller
        controller.initialize()
    }

    /**
     * Stays NORMAL until the first translation job reads the intent, so errors reported before
     * then use the normal source type.
     */
    private var sourceKey: String = SOURCE_NORMAL

    /**
     * Runs only after the keyguard unlock step calls onContinue. It then opens the system chooser
     * for a plain-text send of the prepared text.
     */
    class ShareContinueListener(private val text: String, private val activity: Activity) : KeyguardContinueListener {
        override fun onContinue() {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.type = TEXT_PLAIN
            activity.startActivity(Intent.createChooser(shareIntent, activity.resources.getString(R.string.action_share)))
        }
    }

    /**
     * The share is reported before the texts are checked. The share is skipped if either the
     * origin text or the translated text shown in the view is empty.
     */
    override fun shareResult(activity: Activity) {
        Logger.i(TAG, "shareResult")
        bigDataReporter?.reportShare()
        val originText = textTranslateView.getOriginText()
        val targetText = textTranslateView.getContentText()
        if (TextUtils.isEmpty(originText) || TextUtils.isEmpty(targetText)) {
            Logger.e(TAG, "shareResult invalid: $originText, $targetText")
            return
        }
        // Formats with Locale.ROOT, so the pattern's placeholders are filled the same way whatever
        // the device locale.
        val shareText = String.format(Locale.ROOT, activity.getString(R.string.share_result_format), originText, targetText)
        get<KeyguardUnlockListener>().unlockScreenKeyguard(ShareContinueListener(shareText, activity))
    }

    companion object {
        private const val TAG = "TextTranslatePresenter"
        private const val COROUTINE_SCOPE_UI = "Coroutine_Scope_Ui"
        private const val COROUTINE_SCOPE_WORK = "Coroutine_Scope_Work"
        private const val SOURCE_KEY = "source_key"
        private const val PKG_NAME = "pkgName"
        private const val UNKNOWN_PKG_NAME = "unknown"
        private const val SUGGESTION_PACKAGE_NAME = "com.huawei.ohos.suggestion"
        private const val SOURCE_NORMAL = "NORMAL"
        private const val SOURCE_SUGGESTION_TRANSLATION = "SUGGESTION_TRANSLATION"
        /**
         * The trigger values are passed to setRequestType: select for a first text selection,
         * other for a retry fallback, and switch for a language-pair change.
         */
        private const val TRIGGER_SELECT = "select"
        private const val TRIGGER_OTHER = "other"
        private const val TRIGGER_SWITCH = "switch"
        private const val TEXT_PLAIN = "text/plain"
    }
}

/*
 * Runs a full-screen image translation over a screenshot and shows the result in a child result
 * fragment. A screenshot bitmap arrives either through the constructor's selectData or through the
 * activity's selection events and is stored in contentBitmap. launchPrepareTranslation then loads
 * originBitmap, attaches the result fragment and waits for the panel event bus. It reads the
 * source and target languages from that bus and calls startTranslate. startTranslate shows
 * loading, runs the request on IO under an 8 s timeout, shows either the result or a failure, and
 * then clears the loading state. translateJob holds the running flow: each new launch cancels the
 * previous one, and back press and onDestroy cancel it as well.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.huawei.hag.abilitykit.proguard.BehaviorProvider
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import com.huawei.hag.abilitykit.proguard.ServiceParams as ImageCardInput
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskDataProvider
import com.huawei.hag.abilitykit.proguard.MaskLifecycleHost
import com.huawei.hag.abilitykit.proguard.TranslateResultPresenter as PanelCallback
import com.huawei.hag.abilitykit.proguard.FullScreenTranslateCallback as PanelEventBus
import com.huawei.hag.abilitykit.proguard.ResultReporter
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.LoadingView
import com.huawei.hag.abilitykit.proguard.TranslateManager
import com.huawei.hag.abilitykit.proguard.TranslateResult
import com.huawei.hag.abilitykit.proguard.TranslateResultHost
import com.huawei.hag.abilitykit.proguard.TranslateResultView
import com.huawei.hag.abilitykit.proguard.TranslateResultCapture
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.translatemodule.R
import com.huawei.ixbeto.translatemodule.fragment.result.TranslateResultFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.translatepicmodule.request.ImageTranslateParam
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ocr.source.BitmapSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Both constructor arguments may be null. With the no-arg constructor there is no initial
 * screenshot and no scope, so getLayoutBehavior returns null.
 */
class FullScreenTranslateMaskFragment constructor(
    private val selectData: CardInput?, scope: Scope?
) : Fragment(), MaskDataProvider, BehaviorProvider, MaskLifecycleHost, TranslateResultHost, KoinComponent {

    companion object {
        private const val TAG = "FullScreenTranslateMaskFragment"
        const val TRANSLATE_RESULT_TAG = "translate_result_tag"
        /**
         * Upper bound for polling the fragment managers for a panel event bus;
         * waitForPanelEventBus gives up and returns null after it.
         */
        private const val INIT_PANEL_EVENT_BUS_TIMEOUT = 3000L
        /**
         * Pause between polls, so a 3000 ms wait allows roughly a hundred passes.
         */
        private const val DELAY_MILLIS_ONLY_FOR_SAFETY = 30L
        /**
         * Upper bound for the translation request; on expiry requestTranslateResultAsync returns
         * null and the failure branch runs.
         */
        private const val DO_TRANSLATE_TIMEOUT = 8_000L
    }

    /**
     * Scoped to the activity, so selections made elsewhere in the activity reach this fragment.
     */
    private val selectionEventLazy by activityViewModels<ContentSelectionEvent>()

    private val viewModelLazy by activityViewModels<FullScreenTranslateNewViewModel>()

    /**
     * Null when there is no scope or the scope has no such binding.
     */
    private val behavior = scope?.getOrNull<FullScreenTranslateMaskBehavior>()

    var rootView: View? = null

    /**
     * Full image loaded by getOriginImageAsync. It is passed to the result fragment and used as
     * the input of each translation request.
     */
    var originBitmap: Bitmap? = null

    /**
     * Screenshot from the selection. getMaskBitmap falls back to it when the result view has no
     * share bitmap.
     */
    private var contentBitmap: Bitmap? = null

    var translateJob: Job? = null

    var sourceText = ""

    var targetText = ""

    /**
     * True between startLoading and resetTranslateState. handleBackPressed uses it to decide
     * whether to cancel the running job or to clear the screenshot config.
     */
    var isLoading = false

    /**
     * Cleared as soon as launchPrepareTranslation's coroutine starts, so only later calls to
     * enterMask restart the translation.
     */
    var firstEnter = true

    var enterTimeMillis = 0L

    var panelEventBus: PanelEventBus? = null

    private val screenHeightLazy: Int by lazy {
        BaseAppUtil.getRealScreenHeight()
    }
    private val screenWidthLazy: Int by lazy {
        BaseAppUtil.getRealScreenWidth()
    }
    /**
     * Large font or pad uses half the real height, so 2400 px gives 1200. Otherwise it uses 9/50
     * of the height, so 2400 px gives 432.
     */
    private val defaultPanelCenterHeightLazy by lazy {
        if (FontScaleUtil.isLargeFontScale() || ScreenUtil.isPad()) {
            Logger.info(TAG, "half")
            getScreenHeight() / 2
        } else {
            Logger.info(TAG, "default")
            getScreenHeight() * 9 / 50
        }
    }

    private val translateManagerLazy by inject<TranslateManager>()

    private val translateResultViewLazy by inject<TranslateResultView>()

    private val resultReporterLazy by inject<ResultReporter>()

    private val bitmapSourceLazy by inject<BitmapSource>()

    private val translateServiceLazy by inject<TranslateResultCapture>()

    private val panelCallback = object : PanelCallback {
        // Showing the original hides the mask, and showing the translation shows it.
        override fun onOriginResultShow() {
            // Showing the original is reported as a panel failure before the mask is hidden.
            getResultReporter().onPanelFail()
            panelEventBus?.onTranslationHide()
            getTranslateViewModel().setMaskVisible(false)
        }

        override fun onTranslateResultShow() {
            panelEventBus?.onTranslationShow()
            getTranslateViewModel().setMaskVisible(true)
        }
    }

    /**
     * Used when the framework recreates the fragment without arguments.
     */
    constructor() : this(null, null)

    fun setContentBitmap(bitmap: Bitmap?) {
        contentBitmap = bitmap
    }

    fun showInitialContent() {
        (selectData as? ImageCardInput)?.let {
            Logger.info(TAG, "showInitialContent")
            contentBitmap = it.screenshotBitmap
        }
    }

    /**
     * 检查PanelEventBus并更新语言文本
     */
    private suspend fun checkPanelEventBusAndUpdateTexts(): Boolean {
        // A detached fragment returns false, which makes startTranslate stop before loading is
        // shown.
        if (activity == null) return false

        // 如果PanelEventBus为空，则获取
        if (panelEventBus == null) {
            // May still be null after the timeout. In that case updateLanguageTexts yields empty
            // languages, and the request fails on its blank-parameter check.
            panelEventBus = waitForPanelEventBus()
        }

        // 更新语言文本
        updateLanguageTexts()
        return true
    }

    /**
     * 执行翻译请求
     * @param startTime 开始计时的时间戳
     */
    private suspend fun executeTranslationRequest(startTime: Long) {
        // 获取翻译结果
        val scope = lifecycleScope
        // The work runs on IO but is awaited at once, so the caller suspends until it finishes. If
        // translateJob is cancelled, the await throws and none of the lines below run.
        val resultJob = scope.async(Dispatchers.IO) { requestTranslateResultAsync() }
        Logger.info(TAG, "TranslationMark resultJob")
        val result = resultJob.await()
        // Measured from just before startLoading, so the time includes waiting for the image copy
        // and the network.
        val realCosTime = (System.currentTimeMillis() - startTime).toString()
        Logger.info(TAG, "TranslationMark result")

        // Falls back to "NORMAL" when the intent has no such extra; only the success report uses
        // it.
        val sourceKey = IntentExtraUtil.getStringExtra(activity?.intent, "source_key")
            ?: "NORMAL"

        // 处理翻译结果
        if (result?.isSuccess() == true) {
            // 成功情况：显示结果并更新UI
            getTranslateResultView().setTranslateResult(result)
            panelEventBus?.onTranslationShow()
            getResultReporter().reportTranslateSuccess(sourceText, targetText, realCosTime, startTime, sourceKey)
        } else {
            // 失败情况：显示错误信息
            getTranslateResultView().showFailResult()
            panelEventBus?.onTranslationHide()

            // A null message is reported as an empty string.
            val errorMsg = result?.getErrorMessage().orEmpty()
            getResultReporter().reportTranslateFail(errorMsg, sourceText, targetText, realCosTime, startTime)
        }

        // 重置状态
        resetTranslateState()
        Logger.info(TAG, "TranslationMark startTranslate end costTime: $realCosTime")
    }

    /**
     * Reads languages from the panel, not from the fields alone, so a restart picks up language
     * changes made in the panel.
     */
    suspend fun startTranslate() {
        // 检查PanelEventBus和更新语言文本
        if (!checkPanelEventBusAndUpdateTexts()) return

        // 发起翻译请求
        val startTime = System.currentTimeMillis().also {
            Logger.info(TAG, "TranslationMark startTranslate begin, from $sourceText to $targetText")
        }
        startLoading()

        // 执行翻译并处理结果
        executeTranslationRequest(startTime)
    }

    /**
     * Null until the panel bus is found, and again after back press sets it to null.
     */
    override fun getCustomPanelHeight(): Int? = panelEventBus?.getContentHeight()

    /**
     * Uses the default panel center height while no panel bus is attached.
     */
    override fun getPanelCenterHeight(): Int = panelEventBus?.getContentHeight() ?: getDefaultPanelCenterHeight()

    override fun isTransparentMask(): Boolean = false

    override fun isImmersive(): Boolean = true

    override fun isCancelable(): Boolean = false

    override fun isFullScreen(): Boolean = true

    override fun isDraggable(): Boolean = false

    /**
     * Prefers the result view's share bitmap, which presumably holds the translated rendering, and
     * falls back to the raw screenshot.
     */
    override fun getMaskBitmap(): Bitmap? = getTranslateResultView().getShareBitmap() ?: contentBitmap

    override fun getBackgroundColor(): Int? = BaseAppUtil.getContext()?.getColor(R.color.emui_white_bg)

    override fun getLayoutBehavior(): CoordinatorLayout.Behavior<View>? = behavior

    override fun getImage(): Bitmap? = contentBitmap

    override fun getResultText(): String = getTranslateResultView().getSourceText()

    /**
     * Pairs with resetTranslateState; each call here must be followed by that reset for the
     * loading view to go away.
     */
    fun startLoading() {
        getTranslateViewModel().setMainVisible(true)
        panelEventBus?.onLoadingShow()
        getTranslateManager().showLoading()
        isLoading = true
    }

    override suspend fun enterMask() {
        Logger.info(TAG, "enterMask, $this")
        enterTimeMillis = System.currentTimeMillis()
        // On the first entry the preparation launched from onCreateView or the selection observer
        // is still pending, so only re-entries restart.
        if (!firstEnter) {
            restartTranslate()
        }
    }

    /**
     * Reuses the existing originBitmap and panel bus, unlike launchPrepareTranslation, which
     * reloads the image and re-attaches the result fragment.
     */
    override fun restartTranslate() {
        Logger.info(TAG, "TranslationMark restartTranslate begin")
        translateJob?.cancel()
        getTranslateResultView().clearTranslateResult()
        panelEventBus?.onTranslationHide()
        translateJob = lifecycleScope.launch(Dispatchers.Main) {
            startTranslate()
        }
    }

    private fun observeSelectEvent() {
        // Bound to the view lifecycle, so it stops with the view. Each ImageCardInput replaces the
        // screenshot and restarts the full preparation; other values are ignored.
        getSelectionEvent().getSelectData().observe(viewLifecycleOwner) { selectData ->
            Logger.info(TAG, "select data changed: ${selectData != null}")
            (selectData as? ImageCardInput)?.let {
                contentBitmap = it.screenshotBitmap
                launchPrepareTranslation()
            }
        }
    }

    fun getSelectionEvent(): ContentSelectionEvent = selectionEventLazy

    fun getDefaultPanelCenterHeight(): Int = defaultPanelCenterHeightLazy

    fun getTranslateManager(): TranslateManager = translateManagerLazy

    /**
     * Checks the activity's top-level fragments and the children of any
     * FullScreenTranslateNewFragment. When several match, the last one in iteration order wins.
     */
    private suspend fun waitForPanelEventBus(): PanelEventBus? {
        var panelBus: PanelEventBus? = null
        withTimeoutOrNull(INIT_PANEL_EVENT_BUS_TIMEOUT) {
            // 轮询直到面板Fragment挂载完成
            while (panelBus == null) {
                Logger.info(TAG, "getFullScreenTranslatePanelEventBus")
                (activity?.supportFragmentManager?.fragments ?: arrayListOf()).forEach { fragment ->
                    if (fragment is PanelEventBus) {
                        panelBus = fragment
                    }
                    if (fragment is FullScreenTranslateNewFragment) {
                        fragment.childFragmentManager.fragments.forEach { childFragment ->
                            if (childFragment is PanelEventBus) {
                                panelBus = childFragment
                            }
                        }
                    }
                }

                // The suspension point also lets the timeout and job cancellation stop the loop.
                delay(DELAY_MILLIS_ONLY_FOR_SAFETY)
            }
        }
        return panelBus
    }

    fun getTranslateViewModel(): FullScreenTranslateNewViewModel = viewModelLazy

    fun getBitmapSource(): BitmapSource = bitmapSourceLazy

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "FullScreenTranslateMaskFragment onCreateView, $this")
        rootView = inflater.inflate(R.layout.fragment_full_screen_translate_mask, container, false)
        // Must run before the null check so that a screenshot passed in the constructor starts
        // preparation right away.
        showInitialContent()
        if (contentBitmap != null) {
            launchPrepareTranslation()
        }
        observeSelectEvent()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "TranslationMark onDestroy, $this")
        // Stops any running request before the shared view model is reset.
        translateJob?.cancel()
        getTranslateViewModel().reset()
        ScreenshotConfig.getInstance().clear()
        getResultReporter().reportExit(enterTimeMillis)
        get<HiAnalyticsReporterManager>().uploadEventMsg()
    }

    fun resetTranslateState() {
        getTranslateViewModel().setMainVisible(false)
        getTranslateManager().hideLoading()
        isLoading = false
    }

    fun getResultReporter(): ResultReporter = resultReporterLazy

    /**
     * Screen and window sources are scaled down to fit the real screen size and then padded with
     * black; other sources are returned as loaded.
     */
    fun getOriginImageAsync(): Deferred<Bitmap?> = lifecycleScope.async(Dispatchers.IO) {
        val source = getBitmapSource().loadBitmap()
        if (SourceTypeUtils.isScreenSource() || SourceTypeUtils.isWindowSource()) {
            BitmapUtil.addBlackPadding(
                source?.let { BitmapUtil.resizeDownBySideLength(it, getScreenWidth(), getScreenHeight(), false) }
            )
        } else {
            source
        }
    }

    fun getTranslateService(): TranslateResultCapture = translateServiceLazy

    fun getScreenHeight(): Int = screenHeightLazy

    fun getScreenWidth(): Int = screenWidthLazy

    suspend fun requestTranslateResultAsync(): TranslateResult? {
        return withTimeoutOrNull(DO_TRANSLATE_TIMEOUT) {
            // Checked inside the timeout, so an invalid bitmap returns null immediately without
            // calling the service.
            if (BitmapUtil.isEmptyBitmap(originBitmap)) {
                Logger.error(TAG, "getTranslateResult bitmap invalid")
                return@withTimeoutOrNull null
            }

            val bitmapData = originBitmap!!.run { Bitmap.createBitmap(this) }

            // Blank languages usually mean the panel bus was not found.
            if (sourceText.isBlank() || targetText.isBlank()) {
                Logger.error(TAG, "getTranslateResult param invalid")
                return@withTimeoutOrNull null
            }
            val param = ImageTranslateParam(bitmapData, sourceText, targetText)
            getTranslateService().getTranslateResult(param)
        }
    }

    fun getTranslateResultView(): TranslateResultView = translateResultViewLazy

    fun addResultFragment() {
        val tm = fragmentManager?.beginTransaction()
        // The injected view must be a TranslateResultFragment, or this cast throws.
        val resultFragment = getTranslateResultView() as TranslateResultFragment
        // Presenter and origin bitmap are set on every call, but the fragment is added only the
        // first time, under TRANSLATE_RESULT_TAG.
        getTranslateResultView().setPresenter(panelCallback)
        getTranslateResultView().setOriginBitmap(originBitmap)
        if (!(resultFragment as Fragment).isAdded) {
            tm?.add(
                R.id.translate_result_container_new, resultFragment as Fragment, TRANSLATE_RESULT_TAG
            )
            tm?.commit()
        }
    }

    override suspend fun handleBackPressed() {
        getTranslateResultView().resetTranslateScaleState()
        Logger.info(TAG, "TranslationMark handleBackPressed, isLoading: $isLoading")
        // While loading, the job is cancelled mid-request, so the reset here replaces the one
        // executeTranslationRequest would have made.
        if (isLoading) {
            resetTranslateState()
            translateJob?.cancel()
        } else {
            ScreenshotConfig.getInstance().clear()
        }
        getResultReporter().reportExit(enterTimeMillis)
        // Cleared so that the next preparation or restart polls for a fresh panel bus.
        panelEventBus = null
        Logger.info(TAG, "exitMask, $this")
    }

    private fun launchPrepareTranslation() {
        translateJob?.cancel()
        translateJob = lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "TranslationMark doCreate begin")
            firstEnter = false
            // The loading view is built from rootView, so this must run after onCreateView has
            // inflated it.
            getTranslateManager().setCallback(get<LoadingView> { parametersOf(rootView) })
            // Image loading runs on IO; the UI steps below continue on Main after it finishes.
            originBitmap = getOriginImageAsync().await()
            // The result fragment is attached before the panel wait so that its container is
            // filled while polling.
            addResultFragment()

            Logger.info(TAG, "TranslationMark get bitmap over")
            Logger.info(TAG, "TranslationMark get Panel EventBus begin")
            if (panelEventBus == null) {
                panelEventBus = waitForPanelEventBus()
            }
            Logger.info(TAG, "TranslationMark get Panel EventBus end")
            updateLanguageTexts()
            startTranslate()
            Logger.info(TAG, "TranslationMark doCreate end")
        }
    }

    private fun updateLanguageTexts() {
        // Both fields become empty strings while no panel bus is attached.
        sourceText = panelEventBus?.getOriginLanguage().orEmpty()
        targetText = panelEventBus?.getTargetLanguage().orEmpty()
    }
}

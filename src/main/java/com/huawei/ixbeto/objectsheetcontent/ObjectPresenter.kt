/*
 * Drives an object-recognition result sheet. setSource cancels any earlier update and shows
 * loading. It then requests a render result from the classify repository and card data from the
 * classify data source in parallel on a background dispatcher. Back on the main thread it sends
 * the outcome either to card display or to an error handler chosen by exception type. A successful
 * classification speaks a result by TTS, reports category, name and source, and adds the card list
 * if card data also succeeded. The sheet controllers and the state presenter arrive through
 * callbacks and are kept in nullable fields, and destroy hands the last selection back to the
 * repository cache.
 */
package com.huawei.ixbeto.objectsheetcontent

import android.graphics.Rect
import app.log.Logger
import app.util.PackageUtil
import app.ocr.ScanRectCalculator
import app.result.DataResult as Result
import app.ixbeto.sheet.Refreshable
import app.ixbeto.sheet.Resettable
import app.ixbeto.sheet.SheetContent
import app.ixbeto.sheet.SheetController
import app.ixbeto.sheet.EmptySheetListener as SheetEmpty
import app.ixbeto.sheet.sheetScope
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetPresenter
import app.mask.report.SheetCallback
import d.d.k.x0.fragment.model.BitmapItem as ImageSelectItem
import d.d.k.x0.fragment.model.PageItem
import app.ocr.result.GestureListener
import app.ocr.result.Marker as LaterExtraInfoHandler
import app.ocr.result.Observer
import app.ocr.result.SelectionListener
import d.d.k.caller.ViewSharedData
import app.elravik.content.ClassifyDataSource
import app.elravik.content.ElraVikPresenter
import app.elravik.content.ElraVikView
import app.elravik.classify.level2.Level2ClassifyResult
import app.elravik.report.ObjectFeedBackReporter
import app.elravik.report.ObjectReportCallback
import app.elravik.report.ObjectReportData
import app.source.ScanSourceMode
import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.ixbeto.objectsheetcontent.feedback.ObjectSubBottomSheetCreator
import com.huawei.ixbeto.objectsheetcontent.model.GeneralOnCardFirstClickListener
import com.huawei.ixbeto.objectsheetcontent.repo.ClassifyRepository
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.FastEngineNotDownloadedException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwClassifyTimeoutException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwRenderResultViewNotValidException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwResultViewRenderTimeoutException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.LocationUnavailableException
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.hwclassify.api.TtsSpeakable
import com.huawei.scanner.hwclassify.bean.BaseViewBean
import com.huawei.scanner.hwclassify.bean.HwRenderResult
import com.huawei.scanner.hwclassify.bean.PetalViewBean
import com.huawei.scanner.hwclassify.bean.UnknownViewBean
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder
import com.huawei.scanner.hwclassify.viewholder.HagViewHolder
import com.huawei.scanner.hwclassify.viewholder.HwCloudViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import java.lang.ref.WeakReference

/**
 * Gets its fragment and activity through view, resolves dependencies through fragmentScope or
 * Koin, and launches every update and card job in coroutineScope.
 */
class ObjectPresenter(
    private val view: ElraVikView,
    private val fragmentScope: Scope,
    private val coroutineScope: CoroutineScope
) : KoinComponent, ElraVikPresenter, SelectionListener, Observer, GestureListener {

    /**
     * Resolved through Koin on first use; setSource asks it for card data alongside the classify
     * request.
     */
    private val celebrityFaCardRepository: ClassifyDataSource by lazy { get<ClassifyDataSource>() }

    /**
     * Holds the ScanSourceMode object itself, which setSwipeCallback asks about long-screenshot
     * and photo mode.
     */
    private val actionService = ScanSourceMode

    private val ttsSpeakable: TtsSpeakable by inject()

    private val reporter: SheetCallback by inject()

    /**
     * Read once from the "source_key" intent extra of the hosting activity, with "NORMAL" as the
     * fallback. Because it is lazy, a first read while the fragment is detached keeps "NORMAL" for
     * the whole presenter lifetime.
     */
    private val sourceType: String by lazy {
        val activity = view.getFragment().activity
        if (activity != null) {
            IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        } else {
            "NORMAL"
        }
    }

    /**
     * Built with sourceType as its Koin parameter, so it keeps whatever source value was current
     * at its first use.
     */
    private val objectBigDataReporter: ObjectReportCallback by lazy {
        get<ObjectReportCallback> { parametersOf(sourceType) }
    }

    /**
     * Logs whether the sub-sheet creator is showing and returns false, so the feedback sub-sheet
     * branch in showCard is not taken.
     */
    fun canShowFeedback(): Boolean {
        Logger.logInfo("ObjectPresenter", "canFeedbackShow isShown: " + getSubBottomSheetCreator().isShowing())
        return false
    }

    /**
     * Set by initFaCard; destroy checks it so the destroy callback fires once per card
     * initialisation.
     */
    private var faCardInitialized = false

    /**
     * Stamped when the classify request starts; reportClassifyResult subtracts it to get the
     * loading time in milliseconds.
     */
    private var startTime = 0L

    private var classifyRepository: ClassifyRepository? = null

    /**
     * Uses the repository bound before the first access, or a new one if none was bound. A later
     * bindRepository call only updates repositoryReady, not this value.
     */
    private val classifyRepo: ClassifyRepository by lazy {
        classifyRepository ?: ClassifyRepository()
    }

    private var renderResult: HwRenderResult? = null
    private var actionAdapter: SheetPresenter? = null
    /**
     * Handle of the newest setSource coroutine, so only the latest selection writes to the view.
     */
    private var updateJob: Job? = null

    /**
     * Stores the repository and marks it ready, which is what isShowing reports.
     */
    override fun bindRepository(classifyRepository: ClassifyRepository) {
        this.classifyRepository = classifyRepository
        repositoryReady = true
    }

    /**
     * Last image selection. refresh and destroy hand it back to the repository cache, and error
     * reports pass it to the reporter.
     */
    private var selectData: ImageSelectItem? = null

    private var controller: SheetController? = null

    /**
     * Supplied through onSelect; refresh hands work to it while it reports that it is refreshing.
     */
    private var sheetController: Refreshable? = null

    private var classifyDeferred: Deferred<Level2ClassifyResult>? = null

    private var faCardDeferred: Deferred<ViewSharedData>? = null

    private var onInitCallback: (() -> Unit)? = null

    private var onDestroyCallback: (() -> Unit)? = null

    /**
     * Passed to the big-data reporter with each report and cleared after the first one, so only
     * that first report carries true.
     */
    private var firstReport = true

    override fun setOnCancel(callback: (() -> Unit)?) {
        this.onInitCallback = callback
    }

    /**
     * Stored as onDestroyCallback, which destroy invokes only after a card list was initialised.
     */
    override fun setOnLongPress(callback: (() -> Unit)?) {
        this.onDestroyCallback = callback
    }

    /**
     * Picks the no-content tip resource by checking which package is running: the first string for
     * the named package, the second for any other.
     */
    fun getNoContentTip(): Int {
        return if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")) {
            R.string.hivision_object_no_content_tip
        } else {
            R.string.ixbeto_object_no_result_tip
        }
    }

    private var repositoryReady = false
    /**
     * True only after bindRepository has run at least once.
     */
    override fun isShowing(): Boolean {
        return repositoryReady
    }

    /**
     * Resolves the creator from the activity's sheet scope, with the activity and fragment scope
     * as parameters. It returns SheetEmpty when the activity is detached, the scope is missing, or
     * no definition exists.
     */
    fun getSubBottomSheetCreator(): SheetContent {
        val activity = view.getFragment().activity
        val scope = view.getFragment().activity?.sheetScope
        return if (activity == null || scope == null) SheetEmpty() else {
            scope.getOrNull<ObjectSubBottomSheetCreator> {
                parametersOf(activity, fragmentScope)
            } ?: SheetEmpty()
        }
    }

    /**
     * Re-caches the selection first, then either lets a refreshing controller refresh or reruns
     * setSource with the cached item. With no item and no refresh in progress, nothing else
     * happens.
     */
    override fun refresh() {

        val item = selectData
        if (item != null)
            classifyRepo.cacheImageSelect(item)

        if (sheetController?.isRefreshing == true) {
            sheetController?.refresh()
        } else if (item != null) {
            setSource(item)
        }
    }

    /**
     * Keeps the controller so setSource can hide the sheet once an update finishes.
     */
    override fun onUpdate(controller: SheetController) {
        this.controller = controller
        controller.showSheet()
    }

    private var reSelectAvailable = true

    /**
     * Re-selection fires at most once per presenter. It happens only in long-screenshot or photo
     * mode inside the ixbeto package, and passes the default scan rect.
     */
    override fun setSwipeCallback(reSelectImageFunction: (Rect, Boolean) -> Unit) {
        if (reSelectAvailable &&
            (actionService.isLongScreenshotActive() || actionService.isPhotoMode()) &&
            PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.ixbeto")) {
            reSelectImageFunction.invoke(ScanRectCalculator.getDefaultRect(), false)
            reSelectAvailable = false
        }
    }

    /**
     * Each read resolves a fresh SheetPresenter with the activity and current sheet height, which
     * is null before onUpdate. A result is stored in actionAdapter for lifecycle forwarding only
     * when the activity is attached, including the empty fallback. When the activity is detached,
     * an EmptySheetPresenter is returned without being stored.
     */
    override val stateHolder: SheetPresenter get() {
        val activity = view.getFragment().activity
        return activity?.let {
            fragmentScope.getOrNull<SheetPresenter> {
                parametersOf(it, controller?.getSheetHeight())
            } ?: EmptySheetPresenter()
        }?.also {
            actionAdapter = it
        } ?: EmptySheetPresenter()
    }

    override fun onSelect(controller: Refreshable) {
        this.sheetController = controller
    }

    /**
     * Lifecycle events reach the adapter only if it implements LifecycleAware.
     */
    override fun onPause() {
        (actionAdapter as? LifecycleAware)?.onPause()
    }

    override fun onResume() {
        Logger.logInfo("ObjectPresenter", "onResume")

        (actionAdapter as? LifecycleAware)?.onResume()
    }

    override fun setMarker(laterExtraInfoHandler: LaterExtraInfoHandler) {
    }

    /**
     * 切换数据或者切换到前台更新某些界面数据
     * @param selectData 选区数据
     */
    override fun setSource(selectData: PageItem) {
        // Cancelling first keeps a slower earlier request from overwriting the view after a newer
        // selection.
        updateJob?.cancel()
        updateJob = coroutineScope.launch(Dispatchers.Main) {
            Logger.logInfo("ObjectPresenter", "updateContent: $selectData")
            (selectData as? ImageSelectItem)?.also {
                this@ObjectPresenter.selectData = it
            }

            view.showLoading()
            view.clearResults()

            var classifyResult: Result<HwRenderResult>? = null
            var celebrityFaCardResult: Result<ViewSharedData>? = null
            // The activity is captured on the main thread before switching to the background
            // dispatcher.
            val activity = view.getFragment().activity
            // Classification and celebrity cards are requested in parallel
            withContext(Dispatchers.Default) {
                val classifyResultDeferred = async {
                    startTime = System.currentTimeMillis()
                    Logger.logInfo("ObjectPresenter", "start get classify result")
                    classifyRepo.requestRenderResult(selectData, activity)
                }
                val celebrityFaCardsResultDeferred = async {
                    celebrityFaCardRepository.loadClassifyData(selectData)
                }
                // awaitAll throws the first failure and, through the withContext scope, cancels
                // the other request. After it returns, both await calls just read values that are
                // already complete.
                listOf(classifyResultDeferred, celebrityFaCardsResultDeferred).awaitAll()
                classifyResult = classifyResultDeferred.await()
                celebrityFaCardResult = celebrityFaCardsResultDeferred.await()
            }

            Logger.logInfo("ObjectPresenter", "classifyResult is $classifyResult")
            // A null result is sent through handleClassifyException as ResultInvalidException, and
            // the early return skips hideSheet.
            if (classifyResult == null) {
                handleClassifyException(ResultInvalidException())
                return@launch
            }

            classifyResult?.let {
                // The card visibility flag follows the card-data outcome whatever the classify
                // outcome, but cards are added only when classification also succeeded.
                if (celebrityFaCardResult is Result.Success) {
                    view.updateFaShouldShow(true)
                } else {
                    view.updateFaShouldShow(false)
                }

                handleClassifyResult(it)

                if (it is Result.Success) {
                    celebrityFaCardResult?.let { faCardResult ->
                        handleFaCardResult(faCardResult)
                    }
                }
            }

            // Runs after both success and failure handling; only the null-result path skips it.
            this@ObjectPresenter.controller?.hideSheet()
        }
    }

    /**
     * Builds one report from the cached level-2 result. The category is -2 when there is no CV
     * result. The source joins every result's serviceId with "_", for example ids a and b give
     * "a_b_", which is trimmed to "a_b". With no results, the main result's serviceId is used.
     */
    private fun reportClassifyResult(level2: Level2ClassifyResult) {
        val hwClassifyResult = level2.hwClassifyResult
        val cvClassifyResult = level2.cvClassifyResult

        val category = cvClassifyResult?.mainCategory ?: -2
        val resultName = hwClassifyResult.result?.title
        var serviceName = ""
        val sourceName: String?
        var resultTTSInfo: PetalViewBean? = null
        if (hwClassifyResult.results.size > 0) {
            hwClassifyResult.results.forEach {
                serviceName += (it.serviceId + "_")
                if (it is PetalViewBean) {
                    // If several results are PetalViewBean, the last one wins as the TTS info.
                    resultTTSInfo = it
                }
            }
            sourceName = serviceName.substring(0, serviceName.length - 1)
        } else {
            sourceName = hwClassifyResult.result?.serviceId
        }

        val loadingTime = System.currentTimeMillis() - startTime
        val feedbackReporter = fragmentScope.getOrNull<ObjectFeedBackReporter>()
        feedbackReporter?.reportCategory(category)
        // The shared cache is updated even when no feedback reporter is registered in the fragment
        // scope.
        ReporterCacheData.category = category.toLong()
        feedbackReporter?.reportName(resultName)
        ReporterCacheData.normalResultName = resultName
        feedbackReporter?.reportSource(sourceName)
        val windowModeReportString = WindowModeReportHelper.getWindowModeReportString(view.getFragment().activity)
        val objectReportData =
                ObjectReportData(category, resultName, sourceName, resultTTSInfo, loadingTime, windowModeReportString)
        objectBigDataReporter.onReport(objectReportData, firstReport)
        firstReport = false
    }

    /**
     * Success shows the card and reports only when the repository has a cached level-2 result.
     * Failure goes to the exception handler, and any other Result subtype is ignored.
     */
    private fun handleClassifyResult(result: Result<HwRenderResult>) {
        if (result is Result.Success) {
            Logger.logInfo("ObjectPresenter", "handle classify valid result")
            this.showCard(result.payload)
            val level2ClassifyResult = classifyRepo.getCachedLevel2Result()
            if (level2ClassifyResult != null){
                reportClassifyResult(level2ClassifyResult)
            }
        } else {
            Logger.logInfo("ObjectPresenter", "handle classify exception")
            if (result is Result.Failure) {
                handleClassifyException(result.exception)
            }
        }
    }

    /**
     * Each branch sets a view state. Illegal params, network, classify timeout and unknown errors
     * also speak "Unknown" and call the reporter, with code 0 for illegal params and 2 for the
     * rest. Location unavailable only logs.
     */
    private fun handleClassifyException(exception: Exception) {
        when (exception) {
            is IllegalRequestParamsException -> {
                showIllegalParamsError()
            }
            is NetworkInvalidException -> {
                showNetworkError()
            }
            is FastEngineNotDownloadedException -> {
                showLowVersionError()
            }
            is HwClassifyTimeoutException -> {
                showClassifyTimeout()
            }
            is HwResultViewRenderTimeoutException -> {
                showRenderTimeout()
            }
            is LocationUnavailableException -> {
                handleLocationUnavailable()
            }
            is HwRenderResultViewNotValidException -> {
                showRenderInvalidError()
            }
            else -> {
                showUnknownError()
            }
        }
    }

    /**
     * A connected network means the service found nothing, so the no-content tip is shown;
     * otherwise the network error is shown.
     */
    private fun handleUnknownError() {
        Logger.logInfo("ObjectPresenter", "unKnownError, ErrorCode.ERROR_FAIL, need handleErrorShow")
        if (NetworkUtil.isNetworkConnected()) {
            view.showNoResult(getNoContentTip())
        } else {
            view.showNetworkError()
        }
        hideLoading()
    }

    private fun handleTimeout() {
        Logger.logInfo("ObjectPresenter", "timeout, ErrorCode.ERROR_FAIL, need handleErrorShow")
        view.showNetworkError()
        hideLoading()
    }

    private fun handleLocationUnavailable() {
        // Only the log text depends on the zone; the view is left unchanged.
        if (CustomConfigurationUtil.isChineseZone()) {
            Logger.logInfo("ObjectPresenter", "location Unavailable, ErrorCode.ERROR_LOCATION_UNAVAILABLE, need handleLocationUnavailable")
        } else {
            Logger.logInfo("ObjectPresenter", "location Unavailable, ErrorCode.ERROR_FAIL, need handleErrorShow")
        }
    }

    /**
     * Shows the no-content tip, resets loading, then asks the view for the engine download dialog.
     */
    private fun showLowVersionError() {
        Logger.logInfo("ObjectPresenter", "updateContent, is low quick App version")
        view.showNoResult(getNoContentTip())
        hideLoading()
        view.showFastEngineDownloadDialog()
    }

    private fun showClassifyTimeout() {
        handleTimeout()
        speakUnknownTts()
        reporter.onSelectDataUpdated(selectData, 2, ScanSourceMode.mapSourceType(sourceType))
    }

    private fun showIllegalParamsError() {
        view.showNoResult(getNoContentTip())
        hideLoading()
        speakUnknownTts()
        reporter.onSelectDataUpdated(selectData, 0, ScanSourceMode.mapSourceType(sourceType))
    }

    private fun showNetworkError() {
        Logger.logInfo("ObjectPresenter", "updateContent, network not connected")
        view.showNetworkError()
        hideLoading()
        speakUnknownTts()
        reporter.onSelectDataUpdated(selectData, 2, ScanSourceMode.mapSourceType(sourceType))
    }

    private fun showRenderInvalidError() {
        view.showNoResult(getNoContentTip())
        hideLoading()
    }

    private fun showRenderTimeout() {
        view.showTimeout()
        hideLoading()
    }

    private fun showUnknownError() {
        handleUnknownError()
        speakUnknownTts()
        reporter.onSelectDataUpdated(selectData, 2, ScanSourceMode.mapSourceType(sourceType))
    }

    /**
     * Renders the result and resets loading, then speaks by TTS. In the Chinese zone it speaks the
     * main holder, elsewhere the first entry of results if there is one. A first-click listener is
     * attached only to an HwCloudViewHolder while the activity is attached, holding the activity
     * through a WeakReference so the listener does not keep it reachable.
     */
    private fun showCard(result: HwRenderResult) {
        val activity = view.getFragment().activity
        // 显示结果
        view.renderResult(result, true)
        hideLoading()
        // 如果需要则显示反馈按钮
        if (canShowFeedback()) {
            controller?.setSubSheetToShow(getSubBottomSheetCreator(), true)
        }
        val viewHolder = result.result
        if (CustomConfigurationUtil.isChineseZone()) {
            ttsSpeakable.onTtsSpeak(viewHolder)
        } else {
            if (result.results.isNotEmpty()) {
                ttsSpeakable.onTtsSpeak(result.results[0])
            }
        }
        if (viewHolder is HwCloudViewHolder && activity != null) {
            viewHolder.setOnCardFirstClickListener(object : GeneralOnCardFirstClickListener(WeakReference(activity)) {})
        } else {
            Logger.error("ObjectPresenter", "showCard: activity : $activity, viewHolder is HwCloudViewHolder:${viewHolder is HwCloudViewHolder}")
        }
    }

    /**
     * Builds a placeholder holder titled "Unknown" so TTS announces the failure, but only in the
     * Chinese zone.
     */
    private fun speakUnknownTts() {
        if (CustomConfigurationUtil.isChineseZone()) {
            // TTS播报 "Unknown"
            val baseViewBean: BaseViewBean = UnknownViewBean()
            val baseViewHolder: BaseViewHolder = HagViewHolder(null)
            baseViewBean.title = "Unknown"
            baseViewHolder.setData(baseViewBean)
            ttsSpeakable.onTtsSpeak(baseViewHolder)
        }
    }

    /**
     * Marks the card list initialised at once, while adding it to the view runs in a separate
     * main-thread coroutine.
     */
    fun initFaCard(faCardViewWrapper: ViewSharedData) {
        Logger.logInfo("ObjectPresenter", "initFaCard")
        faCardInitialized = true
        coroutineScope.launch(Dispatchers.Main) {
            view.addFaCardList(faCardViewWrapper)
        }
    }

    /**
     * Loading is reset through the activity's Resettable; a detached activity or one without
     * Resettable leaves it untouched.
     */
    private fun hideLoading() {
        val activity = view.getFragment().activity
        if (activity is Resettable) {
            activity.onReset()
        }
    }

    /**
     * Fires the destroy callback only if cards were initialised, resetting the flag so a second
     * destroy does not fire it again. It caches the last selection for later reuse, cancels the
     * pending requests and releases the render result.
     */
    override fun destroy() {
        if(faCardInitialized){
            faCardInitialized = false
            onDestroyCallback?.invoke()
        }
        selectData?.also{
            classifyRepo.cacheImageSelect(it)
        }
        classifyDeferred?.cancel()
        faCardDeferred?.cancel()
        renderResult?.release()
    }

    /**
     * Only a successful card result adds cards; failures are dropped without a view change.
     */
    private fun handleFaCardResult(result: Result<ViewSharedData>) {
        when (result) {
            is Result.Success -> {
                initFaCard(result.payload)
            }
            else -> {}
        }
    }
}

/*
 * Turns a selected piece of recognized text into the text-detect result sheet, moving the view
 * through loading, network-error, no-content, segment-card and service-card pages. setSource is
 * the entry point. It restarts the privacy check and sends a usable selection through
 * processSelectData into fetchCardsByOcr. That coroutine resolves the NLP result on IO, can stop
 * early to ask for location or contact permission, then starts hot news detection, the segment
 * card, related search and the service cards through ServiceCardSubPresenter. Coroutines share the
 * job fields, nlpResult, selectData and hotNewsResult. The host supplies controllers and the
 * update callback through onUpdate, onSelect and onAction; stateHolder rebuilds the action area
 * from the shared state whenever that callback makes the host read it again.
 */
package com.huawei.ixbeto.textdetectmodule

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.common.microblog.bean.MicroBlogServerResult
import com.huawei.hag.abilitykit.proguard.ActivityCallback
import app.ixbeto.launch.IxbeToStartupInfo
import app.ixbeto.sheet.EmptySheetListener
import app.ixbeto.sheet.Refreshable
import app.ixbeto.sheet.SheetContent
import app.ixbeto.sheet.SheetController
import app.ixbeto.sheet.SheetDataSource
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.sheetScope
import app.ocr.result.ActionListener
import app.ocr.result.Controller
import app.ocr.result.GestureListener
import app.ocr.result.Marker
import app.ocr.result.Observer
import app.ocr.result.SelectionListener
import d.d.k.x0.fragment.model.NlpItem
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem
import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.CardLoadingHelper
import com.huawei.hag.abilitykit.proguard.TextDetectView
import com.huawei.hag.abilitykit.proguard.ForegroundAppInfo
import com.huawei.hag.abilitykit.proguard.HotNewsCapable
import com.huawei.hag.abilitykit.proguard.HotNewsOperator
import com.huawei.hag.abilitykit.proguard.HotNewsFetcher
import app.mask.report.SheetCallback
import app.shopping.feedback.ShoppingSessionListener
import com.huawei.hag.abilitykit.proguard.TextTranslateNavigator
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaxHeightAdjustable
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.ReportConfig
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TextSegmentProcessor
import com.huawei.ixbeto.hitouchcommon.common.util.LocationUtil
import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.ixbeto.textdetectmodule.feedback.TextDetectFeedbackHelper
import com.huawei.ixbeto.textdetectmodule.feedback.TextDetectSubBottomSheetCreator
import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import com.huawei.scanner.basicmodule.bean.SharedData
import com.huawei.scanner.basicmodule.location.LocationService
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.photoreporter.ocr.OcrPhotoReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import ocr.source.BitmapSource

/**
 * The host passes its sheet controllers and update callback in through the overridden setters.
 * Later coroutines read them from fields, so they are null until the host has called those
 * setters.
 */
class TextDetectPresenter(
    private val view: TextDetectView,
    private val fragmentScope: Scope,
    private val coroutineScope: CoroutineScope
) : Controller, LifecycleAware, GestureListener, ActionListener, SelectionListener, Observer,
    KoinComponent {
    /**
     * Resolved on first access and then cached, including a null result: if the activity or its
     * sheetScope is missing at that moment, this stays null for the presenter's lifetime.
     */
    private val cardDataSource: CardDataSource? by lazy {
        view.getFragment().getActivity()?.let {
            it.sheetScope?.getOrNull<CardDataSource>()
        }
    }

    /**
     * The first use of the sub presenter also forces cardDataSource, because it is passed in as a
     * parameter.
     */
    private val serviceCardSubPresenter by inject<ServiceCardSubPresenter> {
        parametersOf(view, cardDataSource, coroutineScope)
    }

    private val nlpDataConverter: NlpDataConverter by inject()
    private val cardReporter: SheetCallback by inject()
    private val cardLoadingHelper: CardLoadingHelper by inject()
    private val ocrPhotoReporter: OcrPhotoReporter by inject()
    private val appConfig: IxbeToStartupInfo by inject()
    private val reportConfig: ReportConfig by inject()
    private val searchReporter: ShoppingSessionListener by inject()
    private val bitmapProvider: BitmapSource by inject()

    /**
     * Read only when a jumpToUserGuide launch runs, not when it is queued.
     */
    private var isVisible = false
    /**
     * Set by onAction and invoked by checkWaitedJob once the privacy and hot news checks settle,
     * so the host can read stateHolder again.
     */
    private var updateFunction: (() -> Unit)? = null
    private var sharedDataCallback: ((SharedData?) -> Unit)? = null

    // data
    private var nlpResult = NlpResultBean.empty()
    /**
     * Holds the last selection that isDirectlyUsable accepted; retryRequest replays it, and
     * showSegmentCard reads it instead of taking an argument.
     */
    private var selectData: PageItem? = null
    /**
     * stateHolder compares the current result with the one it last added, so a hot news item is
     * added only once per result.
     */
    private var lastHotNewsResult: MicroBlogServerResult? = null
    private var hotNewsResult: MicroBlogServerResult? = null
    private var laterExtraInfoHandler: Marker? = null
    private var isResultPageShown = false
    /**
     * Reread from the activity intent by setSource and showRelatedSearchCard, with NORMAL as the
     * default; it feeds the report source type and related search.
     */
    private var sourceKey = SOURCE_KEY_NORMAL
    /**
     * The adapter from the most recent stateHolder read; onPause and onResume forward to it.
     */
    private var actionAdapter: SheetPresenter? = null
    private var hasPrivacyProtectShown = false

    // permission marker
    private var contactPermissionRequested = true
    /**
     * true means the permission may still be asked for. Each flag flips to false on the first
     * request, so each permission is requested at most once per presenter, even when the user
     * denies it.
     */
    private var locationPermissionRequested = true

    /**
     * Set by onUpdate; while it is null, expanding, sub-sheets and the height limits (computed
     * from 0) do nothing.
     */
    private var cardController: SheetController? = null
    private var bottomSheetController: Refreshable? = null

    private var ocrPhotoReported = false

    // jobs
    private var cardFetchJob: Job? = null
    /**
     * Replaced on each setSource. checkWaitedJob, showUserGuide and canPrivacyProtectShow await
     * it.
     */
    private var privacyProtectJob: Deferred<Boolean>? = null
    private var hotNewsJob: Deferred<MicroBlogServerResult?>? = null
    private var segmentJob: Deferred<SegmentNativeCardData?>? = null

    /**
     * With no operator set, the hot news action item is never added.
     */
    private var operator : HotNewsOperator? = null

    /**
     * Kept for retryRequest, which refreshes this controller instead of replaying the selection
     * while it reports isRefreshing.
     */
    override fun onSelect(cardController: Refreshable) {
        bottomSheetController = cardController
    }

    override fun setSource(selectData: PageItem) {
        Logger.d(TAG, "updateContent: $selectData")
        // Cancelling the old deferreds ends any checkWaitedJob pass still awaiting them: await on
        // a cancelled deferred throws CancellationException, so that pass returns without calling
        // updateFunction.
        privacyProtectJob?.cancel()
        hotNewsJob?.cancel()
        // The new deferred is assigned inside a Main launch, so it is set when that dispatch runs,
        // not when this call returns.
        createCheckPrivacyProtectJob()
        sourceKey = IntentExtraUtil.getStringExtra(
            view.getFragment().getActivity()?.getIntent(),
            SOURCE_KEY,
            SOURCE_KEY_NORMAL
        )
        // For example, a SelectItem that is not full-screen and has valid text goes on to fetch
        // cards, while a full-screen one goes to handleSelectData for the fallback page.
        if (isDirectlyUsable(selectData)) {
            processSelectData(selectData)
        } else {
            handleSelectData(selectData)
        }
    }

    /**
     * If the host is not an ActivityCallback, retry dismisses a showing sheet, or else replays the
     * last selection. Otherwise OCR is fetched again and fed through setSource.
     */
    fun retryRequest() {
        // Runs on Main because it touches the view and the sheet controller.
        coroutineScope.launch(Dispatchers.Main) {
            val activity = view.getFragment().getActivity()
            // The type check also smart-casts activity, which makes runOcr callable further down.
            if (activity !is ActivityCallback) {
                if (bottomSheetController?.isRefreshing == true) {
                    bottomSheetController?.refresh()
                } else {
                    selectData?.let {
                        setSource(it)
                    }
                }
                return@launch
            }
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.i(TAG, "network is not valid")
                view.showNetErrorPage()
                return@launch
            }
            view.showLoadingPage()
            // runOcr is called on the host before the refresh result is read. When refresh returns
            // null, nothing else happens and the loading page stays.
            val fetcher = get<SheetDataSource>()
            activity.runOcr()
            val result = fetcher.refresh()
            if (result != null) {
                // Primary lines come first, then secondary lines, and a missing part counts as
                // empty; 3 primary and 2 secondary lines give 5 lines in that order.
                val ocrResult = result.textResult?.lines.orEmpty() + result.secondaryText?.lines.orEmpty()
                val allTextWithSpace = OcrTextResult.getAllTextWithSpace(ocrResult)
                val cardInput = SelectItem(
                    allTextWithSpace,
                    get<TextSegmentProcessor>().process(allTextWithSpace),
                    null,
                    OcrTextResult(ocrResult),
                    null
                )
                // The rebuilt item goes through setSource like any other selection, so
                // isDirectlyUsable checks it again.
                setSource(cardInput)
            }
        }
    }

    override fun setMarker(laterExtraInfoHandler: Marker) {
        this.laterExtraInfoHandler = laterExtraInfoHandler
    }

    /**
     * Shared by both routes out of setSource: it shows the error page, reports TYPE_NO_NETWORK and
     * marks the search status as failed.
     */
    fun handleNoNetwork(selectData: PageItem) {
        Logger.d(TAG, "network is not valid stop process!")
        view.showNetErrorPage()
        reportCardShown(selectData, TYPE_NO_NETWORK)
        searchReporter.onStatusChanged(SHOW_TYPE_FAILED)
    }

    private fun processSelectData(selectData: PageItem) {
        // Stored before anything else so that the segment card, the feedback check and retry all
        // see this selection.
        this.selectData = selectData
        reportOcrPhoto()
        // A cached selection skips loading, the network check and fetching; only the feedback
        // check and the success status run.
        if (cardDataSource?.isSelectDataCached(selectData) == true) {
            Logger.d(TAG, "use cached data, do not proceed")
            checkToShowFeedback()
            searchReporter.onStatusChanged(SHOW_TYPE_SUCCESS)
            return
        }
        // The loading page is shown before the network check, so when offline it is replaced at
        // once by the error page.
        view.showLoadingPage()
        if (!NetworkUtil.isNetworkConnected()) {
            handleNoNetwork(selectData)
            return
        }

        // Only the newest selection should drive the view. Cancelling is cooperative and takes
        // effect at the old job's next suspension point.
        cardFetchJob?.cancel()
        cardFetchJob = fetchCardsByOcr(selectData)
    }

    /**
     * A full-screen SelectItem is never directly usable, even with valid text. Empty plain text
     * is also routed to handleSelectData.
     */
    private fun isDirectlyUsable(selectData: PageItem): Boolean {
        return with(selectData) {
            (this is SelectItem && !isFullScreen() && hasValidText())
                    || (this is NlpItem && nlpOutputText.isNotEmpty())
        }
    }

    /**
     * request location permission
     */
    private fun requestLocationPermissionIfNeeded(activity: FragmentActivity?): Boolean {
        // Returns true only when a request is actually started; fetchCardsByOcr then stops and
        // leaves the loading page showing.
        if (locationPermissionRequested && activity != null
            && !PermissionAdapter.hasPermission(LocationService.LOCATION_PERMISSION, activity)
        ) {
            locationPermissionRequested = false
            requestPermissions(
                activity,
                LocationService.LOCATION_PERMISSION,
                LOCATION_REQUEST_CODE
            )
            // The fetch stops after a permission request, so the data source drops its cached
            // NLP and cloud results and the next fetch asks again.
            cardDataSource?.clearCache()
            return true
        }
        return false
    }

    /**
     * ask users for contact permission
     */
    private fun requestContactPermissionIfNeeded(activity: FragmentActivity?): Boolean {
        // Depends on nlpResult already holding the current result; fetchCardsByOcr assigns the
        // field before calling this.
        if (activity != null && nlpResult.hasContactInfo() && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED && contactPermissionRequested
        ) {
            Logger.d(TAG, "text detect enter, start request contact permission")
            contactPermissionRequested = false
            requestPermissions(
                activity,
                ConstantValue.CONTACTS_PERMISSION,
                CONTACTS_REQUEST_CODE
            )
            cardDataSource?.clearCache()
            return true
        }
        return false
    }

    /**
     * Builds the action adapter and adds the hot news action item when a new hot news result
     * is available, or removes it otherwise.
     */
    override val stateHolder: SheetPresenter get() {
        // A fresh adapter is resolved on every read, with the activity and this presenter as
        // parameters. When there is no activity or no binding, it falls back to
        // EmptySheetPresenter.
        val context = view.getFragment().getActivity()
        val adapter = if (context != null) {
            fragmentScope.getOrNull<SheetPresenter> { parametersOf(context, this@TextDetectPresenter) }
                ?: EmptySheetPresenter()
        } else EmptySheetPresenter()
        actionAdapter = adapter
        // Int times Double gives a Double: a sheet height of 2000 gives 1100.0, and a null
        // controller gives 0.0.
        val maxActionViewHeight = (cardController?.getSheetHeight() ?: 0) * 0.55
        if (isPrivacyProtectShown() && adapter is MaxHeightAdjustable) {
            adapter.setMaxHeight(maxActionViewHeight)
        }
        val hotNews = hotNewsResult
        // All three conditions must hold: a result exists, the adapter can hold hot news, and the
        // operator reports it enabled.
        if (hotNews != null && adapter is HotNewsCapable && operator?.isHotNewsEnabled() == true) {

            Logger.d(TAG, "hotNews: hot news added, ${hotNews == lastHotNewsResult}")
            // Uses equals. Because the adapter is new on each read, a later read with the same
            // result adds no item to the new adapter.
            if (hotNews != lastHotNewsResult) {
                val actionItem = createHotNewsAction(context, hotNews)
                adapter.addActionItem(actionItem)
                lastHotNewsResult = hotNews
            }
        } else if (adapter is HotNewsCapable) {
            Logger.d(TAG, "hotNews: hot news remove")
            adapter.removeActionItem(HOT_NEWS_ACTION_TAG)
        }
        return adapter
    }

    private fun createHotNewsAction(
        context: FragmentActivity?,
        hotNews: MicroBlogServerResult
    ): HotNewsActionItem {
        // Uses the same 0.55 share of the sheet height as the action area limit in stateHolder.
        val maxActionViewHeight = (cardController?.getSheetHeight() ?: 0) * 0.55
        return get<HotNewsActionItem> { parametersOf(context, hotNews, maxActionViewHeight) }
    }

    fun fetchCardsByOcr(selectData: PageItem) = coroutineScope.launch(Dispatchers.Main) {
        Logger.d(TAG, "fetchCardsByOcr start")
        // Computed on IO and stored in the field before the permission checks, because the contact
        // check reads the field.
        val nlpResult = getNlpResultBean(selectData)
        this@TextDetectPresenter.nlpResult = nlpResult
        val activity = view.getFragment().getActivity()
        // After a permission request the fetch ends here and the data source cache is already
        // cleared, so the next fetch asks for the data again.
        if (requestLocationPermissionIfNeeded(activity)) {
            return@launch
        }
        if (requestContactPermissionIfNeeded(activity)) {
            return@launch
        }
        // Both calls are Main launches queued in this order, so the hot news deferred is assigned
        // before checkWaitedJob copies it.
        createHotDetectionJob(selectData)
        checkWaitedJob()
        view.showNativeCardPage()
        // Suspends until the segment data is converted, so the segment card or fallback page is in
        // place before related search starts.
        showSegmentCard(nlpResult)
        Logger.d(TAG, "Landmark Level Show: text showSegmentCard")
        // Launched on its own and not awaited.
        showRelatedSearchCard(selectData)
        val wordSegInfo = nlpDataConverter.generateWordSegInfo(this@TextDetectPresenter.nlpResult)
        fragmentScope.getOrNull<TextDetectFeedbackHelper>()?.apply { setWordSegInfo(wordSegInfo) }
        // When the NLP result is empty or has no segments, the fetch stops after the segment card:
        // no result page, no service cards, and the sheet is not expanded.
        if (this@TextDetectPresenter.nlpResult.isEmpty() || wordSegInfo.getSegments() == null) {
            Logger.e(TAG, "nlp result is empty!")
            return@launch
        }
        LocationUtil.requestLocation()
        showResultPage()
        showOtherCard(nlpResult, selectData)
        // Expanding comes last, after the service card work has been started.
        cardController?.expandSheet()
        Logger.d(TAG, "Landmark Level Show: text showOtherCard")
    }

    /**
     * Shows the service cards for the NLP result and reports the loading state.
     */
    private suspend fun showOtherCard(nlpResult: NlpResultBean, selectData: PageItem) {
        // Local cards are shown first and are awaited because the call suspends.
        serviceCardSubPresenter.showLocalCards(nlpResult, selectData)
        cardLoadingHelper.startLoading(nlpResult.getCardTypes())
        // The cloud cards (IO) and the tkl and hot-word cards (Main) run in separate, unawaited
        // launches, so the success status and finishLoading below run right after they are
        // started, not after they finish.
        coroutineScope.launch(Dispatchers.IO) {
            showOtherCardData(nlpResult)
        }
        coroutineScope.launch(Dispatchers.Main) {
            showOtherCardUi()
        }
        searchReporter.onStatusChanged(SHOW_TYPE_SUCCESS)
        cardLoadingHelper.finishLoading()
    }

    /**
     * show other card: cloud services
     *
     * @param currentNlpResult NLPResult
     */
    private suspend fun showOtherCardData(currentNlpResult: NlpResultBean) {
        serviceCardSubPresenter.showCloudServiceCards(currentNlpResult)
    }

    /**
     * show other card: tkl and hot words
     */
    private suspend fun showOtherCardUi() {
        serviceCardSubPresenter.showTklAndHotWordsCard()
    }

    /**
     * The sheet is shown as soon as the controller arrives, before any card data exists.
     */
    override fun onUpdate(cardController: SheetController) {
        this.cardController = cardController
        cardController.showSheet()
    }

    /**
     * show related search cards
     *
     * @param selectData the selected input; only text input is searched
     */
    private fun showRelatedSearchCard(selectData: PageItem) = coroutineScope.launch(Dispatchers.Main) {
        Logger.info(TAG, "showRelatedSearchCard")
        // Only a SelectItem has plain text to search, so any other selection returns without a
        // related search.
        val currentContent = when (selectData) {
            is SelectItem -> selectData
            else -> return@launch
        }
        sourceKey = IntentExtraUtil.getStringExtra(
            view.getFragment().activity?.intent,
            SOURCE_KEY,
            SOURCE_KEY_NORMAL
        )
        serviceCardSubPresenter.showRelatedSearchCard(currentContent.plainSelectText, sourceKey)
    }

    override fun onAction(updateFunction: () -> Unit) {
        this.updateFunction = updateFunction
    }

    override fun setSwipeCallback(reSelectImageFunction: (Rect, Boolean) -> Unit) {
    }

    override fun setOnCancel(listener: (() -> Unit)?) {
    }

    override fun setOnLongPress(listener: (() -> Unit)?) {
    }

    fun setOperator(operator: HotNewsOperator) {
        this.operator = operator
    }

    /**
     * Only affects guide launches that run after the change.
     */
    fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    /**
     * Cancels only the privacy and hot news deferreds; cardFetchJob and segmentJob keep running.
     */
    fun close() {
        Logger.d(TAG, "close")
        privacyProtectJob?.cancel()
        hotNewsJob?.cancel()
    }

    /**
     * Lifecycle calls are forwarded only to an adapter that implements LifecycleAware. Nothing is
     * forwarded before the first stateHolder read.
     */
    override fun onPause() {
        actionAdapter?.let {
            if (it is LifecycleAware) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        actionAdapter?.let {
            if (it is LifecycleAware) {
                it.onResume()
            }
        }
    }

    /**
     * Shows the segment card built from the selected data, or the fallback card when it is invalid.
     */
    private suspend fun showSegmentCard(nlpResult: NlpResultBean) {
        // Through processSelectData the field holds a SelectItem or NlpItem, since
        // isDirectlyUsable admits only those two types.
        val selectData = selectData
        // Cancelling the previous conversion means only the current selection's segment data is
        // awaited below.
        segmentJob?.cancel()
        if (selectData is SelectItem) {
            Logger.d(TAG, "showSegmentCard run group segmentation")
            segmentJob = coroutineScope.async(Dispatchers.IO) {
                convertSegmentData(selectData.plainSelectText, selectData.resultItem?.lines)
            }
        } else if (selectData is NlpItem) {
            Logger.d(TAG, "showSegmentCard run normal segmentation")
            segmentJob = coroutineScope.async(Dispatchers.IO) {
                get<SegmentCardDataConverter>().convertToSpecialNativeData(
                    selectData.nlpOutputText
                )
            }
        }
        val segmentData = segmentJob?.await()
        Logger.i(TAG, "showSegmentCard segmentData valid: ${segmentData?.isValid()}")
        if (segmentData != null && segmentData.isValid()) {
            // The original recognition result goes onto the segment data before it is shown.
            when (selectData) {
                is SelectItem -> segmentData.originData = selectData.resultItem
                is NlpItem -> segmentData.originData = selectData.resultItem
                else -> Unit
            }
            view.showSegmentCard(segmentData, nlpResult)
        } else {
            showFallbackCard()
        }
    }

    /**
     * When the LONG_SCREEN_SHOT extra is true, the normal conversion is used. If the extra is
     * missing or there is no activity, the default false selects the special conversion.
     */
    fun convertSegmentData(input: String, input2: List<OcrTextResult.LineInfo>?): SegmentNativeCardData {
        val converter = get<SegmentCardDataConverter>()
        return if (IntentExtraUtil.getBooleanExtra(
                view.getFragment().getActivity()?.getIntent(),
                LONG_SCREEN_SHOT,
                false
            )
        ) {
            converter.convertToNormalNativeData(input, input2)
        } else {
            converter.convertToSpecialNativeData(input, input2)
        }
    }

    /**
     * Shown when no segment card can be displayed.
     */
    private fun showFallbackCard() {
        // -1 stands in for the tip when there is no data source.
        view.showNoContentPage(cardDataSource?.getBitmapErrorTip() ?: UNKNOWN_CARD_TYPE)
        searchReporter.onStatusChanged(SHOW_TYPE_FAILED)
        reportCardShown(selectData, TYPE_FALLBACK)
    }

    private fun reportCardShown(selectData: PageItem?, cardType: Int) {
        // The source type comes from sourceKey as it stands at report time.
        cardReporter.onSelectDataUpdated(selectData, cardType, SourceTypeUtils.getSourceType(sourceKey))
    }

    /**
     * Waits for the privacy check and clears the first-enter flag.
     */
    private suspend fun showUserGuide() {
        // Waits for the privacy check, then clears the flag once. The read defaults to true, so
        // the first run writes false and later runs skip the write.
        privacyProtectJob?.await()
        if (PreferenceUtil.readBoolean(FLAG_TEXT_DETECT_FIRST_ENTER, true)) {
            PreferenceUtil.writeBoolean(FLAG_TEXT_DETECT_FIRST_ENTER, false)
        }
    }

    /**
     * Whether the privacy protection prompt can be shown.
     */
    suspend fun canPrivacyProtectShow(): Boolean {
        // Returns false when no check has been started. If the job was cancelled by a newer
        // setSource or by close, await throws CancellationException into the caller.
        return privacyProtectJob?.await() ?: false
    }

    /**
     * The special chip types of the last NLP result, as the segment card makes its own handler.
     */
    fun getChipTypesHandler(): ServiceCardPresenterSource =
        get { parametersOf(nlpResult, view.getFragment().activity ?: BaseAppUtil.getContext()) }

    /**
     * 跳转原文翻译
     */
    fun jumpToTextTranslate(text: String) {
        // With no activity the launch returns before expanding the sheet. Otherwise the sheet
        // expands and the 300 ms delay runs before the translate navigator is called.
        coroutineScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "jumpToTextTranslate: $text")
            val activity = view.getFragment().activity ?: return@launch
            cardController?.expandSheet()
            delay(300)
            get<TextTranslateNavigator>().run {
                setSourceType(SourceTypeUtils.getSourceType(sourceKey))
                jumpToTranslate(activity, text)
            }
        }
    }

    private suspend fun showResultPage() {
        Logger.d(TAG, "show result page")
        checkToShowFeedback()
        // The flag is set before jumpToUserGuide, which checks it when its launch runs.
        isResultPageShown = true
        jumpToUserGuide()
    }

    private fun jumpToUserGuide() {
        coroutineScope.launch(Dispatchers.Main) {
            // NlpItem selections never trigger the guide.
            if (isVisible && isResultPageShown && selectData !is NlpItem) {
                showUserGuide()
            }
        }
    }

    fun checkToShowFeedback() = coroutineScope.launch(Dispatchers.Main) {
        if (canFeedbackShow()) {
            // Nothing is shown when cardController is still null.
            cardController?.setSubSheetToShow(getFeedbackProvider(), true)
        }
    }

    fun canFeedbackShow(): Boolean {
        val isFeedBackShown = getFeedbackProvider().isShowing()
        val feedbackHelper: TextDetectFeedbackHelper by inject()
        Logger.d(TAG, "canFeedbackShow isShown: $isFeedBackShown")
        return false
    }

    private fun reportSelect(selectData: PageItem) {
        // A non-SelectItem is reported as TYPE_TEXT_REGION and a full-screen SelectItem as
        // TYPE_FULL_IMG; any other SelectItem is not reported.
        when (selectData) {
            !is SelectItem -> reportCardShown(selectData, TYPE_TEXT_REGION)
            else -> if (selectData.isFullScreen()) {
                reportCardShown(selectData, TYPE_FULL_IMG)
            }
        }
    }

    private fun handleSelectData(selectData: PageItem) {
        // The network check comes first, so an offline device sees the error page rather than a
        // no-content page.
        if (!NetworkUtil.isNetworkConnected()) {
            handleNoNetwork(selectData)
            return
        }
        Logger.e(TAG, "select data type is wrong")
        // A SelectItem without valid text gets the no-text card. Everything else here, such as
        // full-screen text or empty plain text, gets the fallback card. UNKNOWN_CARD_TYPE is used
        // when there is no data source.
        when {
            selectData is SelectItem && !selectData.hasValidText() -> view.showNoContentPage(
                cardDataSource?.getNoResultTip() ?: UNKNOWN_CARD_TYPE
            )
            else -> view.showNoContentPage(cardDataSource?.getBitmapErrorTip() ?: UNKNOWN_CARD_TYPE)
        }
        searchReporter.onStatusChanged(SHOW_TYPE_FAILED)
        reportSelect(selectData)
    }

    private fun createCheckPrivacyProtectJob() = coroutineScope.launch(Dispatchers.Main) {
        // The check runs on IO against the current foreground package and activity.
        privacyProtectJob = coroutineScope.async(Dispatchers.IO) { checkPrivacyProtect() }
    }

    private suspend fun checkPrivacyProtect(): Boolean {
        return PrivacyProtectChecker(ForegroundAppInfo.getCurrentPackage(), ForegroundAppInfo.getCurrentActivity())
            .isSupportPrivacyProtect()
    }

    fun createHotDetectionJob(selectData: PageItem) = coroutineScope.launch(Dispatchers.Main) {
        // The deferred is stored from Main, the same thread as checkWaitedJob, which reads it.
        hotNewsJob = coroutineScope.async(Dispatchers.IO) { canHotDetectionShow(selectData) }
    }

    /**
     * Returns the hot news result to show for the selected data, if any.
     */
    private suspend fun canHotDetectionShow(selectData: PageItem): MicroBlogServerResult? {
        // Only SelectItem text is sent to the hot news service; any other selection gives null, so
        // no hot news is shown for it.
        val text = (selectData as? SelectItem)?.plainSelectText ?: return null
        val hotNewsService: HotNewsFetcher by inject()
        return hotNewsService.getFamousResult(text)
    }

    /**
     * The two jobs are copied into locals before any await, so a newer setSource cannot change
     * which jobs this pass waits on. A privacy prompt wins over hot news: the hot news job is
     * cancelled and hotNewsResult keeps its previous value. updateFunction runs on both paths so
     * the action area is rebuilt either way.
     */
    fun checkWaitedJob() = coroutineScope.launch(Dispatchers.Main) {
        val privacyJob = privacyProtectJob
        val hotJob = hotNewsJob
        val privacyProtectShown = privacyJob?.await() ?: false
        hasPrivacyProtectShown = privacyProtectShown
        if (hasPrivacyProtectShown) {
            hotJob?.cancel()
            updateFunction?.invoke()
            return@launch
        }
        val result = hotJob?.await()
        // Assigned even when the result is null, which makes the next stateHolder read remove the
        // hot news item.
        hotNewsResult = result
        updateFunction?.invoke()
    }

    fun isPrivacyProtectShown(): Boolean {
        return hasPrivacyProtectShown
    }

    private suspend fun getNlpResultBean(selectData: PageItem): NlpResultBean {
        // Runs on IO and suspends the caller until the NLP result is ready.
        return coroutineScope.async(Dispatchers.IO) {
            getNlpResult(selectData)
        }.await()
    }

    /**
     * Resolves the NLP result for the selected data: text data is queried from the data source,
     * plain text is wrapped directly.
     */
    suspend fun getNlpResult(selectData: PageItem): NlpResultBean {
        if (selectData is SelectItem) {
            return withContext(Dispatchers.IO) {
                Logger.d(TAG, "getNlpResult selectData is TextSelectData")
                // Returns an empty result when there is no data source or the data source returns
                // null.
                cardDataSource?.getNlpResultByOcr(selectData) ?: NlpResultBean.empty()
            }
        }
        return if (selectData is NlpItem) {
            // NlpItem text is wrapped without a data source query, so this path works even without
            // cardDataSource.
            NlpResultBean(selectData.nlpOutputText)
        } else {
            NlpResultBean.empty()
        }
    }

    fun getCardController(): SheetController? {
        return cardController
    }

    /**
     * Builds a new sub-sheet creator on each call from the activity's sheetScope, so
     * checkToShowFeedback gets a fresh instance every time. It falls back to EmptySheetListener
     * when the activity or scope is missing.
     */
    fun getFeedbackProvider(): SheetContent {
        val activity = view.getFragment().getActivity()
        val scope = view.getFragment().getActivity()?.sheetScope
        return if (activity != null && scope != null) {
            scope.getOrNull<TextDetectSubBottomSheetCreator> { parametersOf(activity, fragmentScope) }
                ?: EmptySheetListener()
        } else EmptySheetListener()
    }

    /**
     * Unlocks the keyguard before requesting the permissions.
     */
    private fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // The permission request is made only in onContinue, after the keyguard step. If that
        // never continues, no request is made, but the caller has already flipped its flag and
        // cleared the cache.
        get<KeyguardUnlockListener>().unlockScreenKeyguard(activity, object : KeyguardContinueListener {
            override fun onContinue() {
                get<PermissionAdapter>().requestPermissions(permissions, activity, requestCode)
            }
        })
    }

    /**
     * Runs on IO because it waits for the bitmap and sends the report off the main thread.
     */
    fun reportOcrPhoto() = coroutineScope.launch(Dispatchers.IO) {
        val context = BaseAppUtil.getContext()
        // The report is sent once per presenter, and only when IXBETO_PACKAGE is installed. The
        // flag is claimed before the report is sent.
        synchronized(this@TextDetectPresenter) {
            // The check and the claim sit in one synchronized block on the presenter, so only one
            // of several concurrent calls gets past it.
            if (!PackageInstallChecker.isInstalled(context, IXBETO_PACKAGE) || ocrPhotoReported) {
                return@launch
            }
            ocrPhotoReported = true
        }
        // Waits for the bitmap and passes it on even when it is null.
        val bitmap = coroutineScope.async(Dispatchers.IO) { waitBitmap() }.await()
        val config: IxbeToStartupInfo by inject()
        // An empty trigger package name is reported as "unknown".
        val appConfigName = config.triggerPackageName.ifEmpty { UNKNOWN }
        // Without an activity, an empty Intent is used, so the extra reads as the NORMAL default.
        val extraInfo = IntentExtraUtil.getStringExtra(
            view.getFragment().getActivity()?.getIntent() ?: Intent(), SOURCE_KEY,
            SOURCE_KEY_NORMAL
        )
        ocrPhotoReporter.report(bitmap, appConfigName, extraInfo)
        ocrPhotoReported = true
    }

    /**
     * 等待bitmap 准备好
     */
    private suspend fun waitBitmap(): Bitmap? = bitmapProvider.loadBitmap()

    companion object {
        private const val TAG = "TextDetectPresenter"
        private const val FLAG_TEXT_DETECT_FIRST_ENTER = "flag_first_enter_text_detect"
        private const val SOURCE_KEY = "source_key"
        private const val SOURCE_KEY_NORMAL = "NORMAL"
        private const val LONG_SCREEN_SHOT = "LONG_SCREEN_SHOT"
        private const val HOT_NEWS_ACTION_TAG = "HotNewsActionItem"
        private const val UNKNOWN = "unknown"
        private const val IXBETO_PACKAGE = "com.huawei.ixbeto"
        // Passed as the tip to showNoContentPage when cardDataSource is null.
        private const val UNKNOWN_CARD_TYPE = -1
        // Passed to PermissionAdapter with the location and contact requests.
        private const val LOCATION_REQUEST_CODE = 22002
        private const val CONTACTS_REQUEST_CODE = 26000
        // Status values passed to searchReporter.onStatusChanged.
        private const val SHOW_TYPE_SUCCESS = 0
        private const val SHOW_TYPE_FAILED = -1
        private const val TYPE_TEXT_REGION = 0
        private const val TYPE_FULL_IMG = 1
        private const val TYPE_FALLBACK = 1
        private const val TYPE_NO_NETWORK = 2
    }
}

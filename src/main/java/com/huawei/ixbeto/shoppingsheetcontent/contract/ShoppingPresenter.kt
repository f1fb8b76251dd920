/*
 * Loads and shows shopping results for a selected page item and drives the bottom sheet around
 * them. setSource cancels any earlier load, fetches display data from a ShoppingDataSource (the
 * one passed to bindBannerData, or else one from the fragment scope), and then either shows the
 * data or sends the failure to a handler chosen by exception type. Each handler updates the view,
 * resets the host activity, and reports a status and a result code. Sheet calls only take effect
 * after onUpdate has stored a controller. Product jumps are debounced, reported, and run only once
 * the keyguard is unlocked.
 */
package com.huawei.ixbeto.shoppingsheetcontent.contract

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.common.jumpstrategy.BaseJumpStrategy
import com.huawei.common.jumpstrategy.JumpListener
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.ShoppingJumpBigDataReporter
import com.huawei.ixbeto.hitouchcommon.common.util.LogUtil
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.shoppingsheetcontent.feedback.ShoppingSubBottomSheetCreator
import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shoppingmodule.clickstrategy.JumpStrategyFactory
import app.ixbeto.sheet.Resettable
import app.ixbeto.sheet.Refreshable
import app.ixbeto.sheet.SheetController
import app.ixbeto.sheet.SheetContent
import app.ixbeto.sheet.EmptySheetListener
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetPresenter
import app.log.Logger
import app.mask.report.SheetCallback
import app.messaging.ActionMessenger
import app.ocr.result.Callback
import app.ocr.result.GestureListener
import app.ocr.result.Marker as LaterExtraInfoHandler
import app.ocr.result.Observer
import app.ocr.result.SelectionListener
import app.result.DataResult
import app.shop.core.ShopVisibility
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopDisplayView
import app.shopping.feedback.ShoppingSessionListener
import app.shopping.query.ShoppingDataSource
import app.source.ScanSourceMode
import app.sheet.view.SheetActionHandler
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ShoppingPresenter(private val view: ShopDisplayView, private val fragmentScope: Scope, private val coroutineScope: CoroutineScope) : ShopBannerPresenter, GestureListener, Observer, Callback, SelectionListener, KoinComponent {
    /**
     * The data source is chosen once, on first access. bindBannerData must therefore run before
     * the first load, or the scope's default source stays in use for the life of this presenter.
     */
    private val shoppingModelLazy = kotlin.lazy {
        var shoppingModel = delegateModel
        if (shoppingModel == null) {
            shoppingModel = Logger.logInfo("ShoppingPresenter", "use default shopping model").let { fragmentScope.getOrNull<ShoppingDataSource>() }
        } else {
            Logger.logInfo("ShoppingPresenter", "use delegate shopping model")
        }
        shoppingModel
    }

    private val repositoryLazy = inject<ShopVisibility>()
    private val settingsLazy = inject<SheetCallback>()
    private val statsTrackerLazy = inject<ShoppingSessionListener>()
    private var showCount = 0
    /**
     * Read from the activity intent on every setSource. The error handlers use it to map the
     * source type they report.
     */
    private var sourceKey = "NORMAL"
    private var reSelectImageFunction: ((Rect, Boolean) -> Unit)? = null
    /**
     * Holds the first rect seen for each provider. Later switches to that provider reuse it.
     */
    private val providerRects = HashMap<String, Rect>()
    private var lastClickTime: Long = 0
    private var actionAdapter: SheetPresenter? = null
    private var updateJob: Job? = null
    private var delegateModel: ShoppingDataSource? = null
    private var controller: SheetController? = null
    private var resultController: Refreshable? = null
    private val selectionEventLazy = kotlin.lazy { view.getFragment().activityViewModels<ContentSelectionEvent>().value }

    private var repositoryReady = false

    // A click within 500 ms of the previous one counts as a repeated click.
    private fun isFastClick(): Boolean {
        val curTime = System.currentTimeMillis()
        // lastClickTime is updated even when a click is rejected, so a steady stream of taps stays
        // blocked. With clicks at 1000, 1400 and 1800 ms, only the first passes. Because
        // lastClickTime starts at 0, the very first click is never fast.
        val isFast = (curTime - lastClickTime) <= 500
        Logger.logInfo("ShoppingPresenter", "isFastClick:" + isFast)
        lastClickTime = curTime
        return isFast
    }

    override fun isBannerShown(): Boolean {
        return view.isEmptyState()
    }

    override fun onPause() {
        // Only the most recent adapter built by stateHolder gets lifecycle calls, and only if it
        // is LifecycleAware.
        actionAdapter?.also {
            if (it is LifecycleAware) {
                it.onPause()
            }
        }
    }

    private fun finishHostActivity() {
        val activity = view.getFragment().activity
        // Only activities that implement Resettable react. For any other activity this does
        // nothing.
        if (activity is Resettable) {
            activity.onReset()
        }
    }

    override fun handleAllItemReviewed() {
        Logger.logInfo("ShoppingPresenter", "handleAllItemReviewed")
        // The feedback sub-sheet is queued only when canFeedbackShow passes and a controller has
        // been set.
        if (canFeedbackShow()) {
            controller?.setSubSheetToShow(getSubBottomSheetCreator())
        }
    }

    override fun onResume2() {
        view.refreshDisplay()
    }

    override fun setOnCancel(cancel: (() -> Unit)?) {
    }

    override fun handleJump(bean: JumpStrategyBean?) {
        if (isFastClick()) {
            return
        }
        confirmedJumpTo3rd(bean)
    }

    private fun handleInvalidParams(selectData: PageItem) {
        LogUtil.i("ShoppingPresenter", "handle selectData invalid")
        // With no data source, the item count is -1.
        view.updateItemCount(getLazyShoppingModel()?.getType() ?: -1)
        finishHostActivity()
        getSettings().onSelectDataUpdated(selectData, 0, ScanSourceMode.mapSourceType(sourceKey))
        getStatsTracker().onStatusChanged(-1)
    }

    private fun handleNetworkError(selectData: PageItem) {
        view.setSelectListener(selectData)
        finishHostActivity()
        getSettings().onSelectDataUpdated(selectData, 2, ScanSourceMode.mapSourceType(sourceKey))
        getStatsTracker().onStatusChanged(-1)
    }

    private fun confirmedJumpTo3rd(bean: JumpStrategyBean?) {
        if (bean == null) {
            return
        }
        val fragment = view.getFragment()
        val activity = fragment.activity ?: return
        val jumpListener = bean.jumpListener
        val jumpModel = "${bean.packageName}"
        // The bean's listener is replaced by a wrapper. The wrapper reports the jump and then
        // calls the original listener captured above, so the caller's callback still fires after
        // reporting.
        bean.jumpListener = object : JumpListener {
            override fun onJump(linkType: String) {
                Logger.logInfo("ShoppingPresenter", "jump $linkType")
                // The source type is read from the intent when the jump happens. It does not use
                // the cached sourceKey.
                val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
                inject<ShoppingJumpBigDataReporter>().value.reportShoppingJump(bean.recordType ?: "-1", bean.storeName ?: "", resolveScreenState(),
                        ScanSourceMode.mapSourceType(sourceType), jumpModel)
                jumpListener?.onJump(linkType)
            }
        }
        val jumpStrategy = JumpStrategyFactory.createShopJumpStrategy(bean)
        // The jump strategy runs only through ContinueJumpListener.onContinue, meaning after the
        // keyguard unlock flow lets it continue.
        get<KeyguardUnlockListener>().unlockScreenKeyguard(activity, ContinueJumpListener(jumpStrategy, bean, activity))
    }

    private fun handleResultInvalid(selectData: PageItem) {
        // With a network, the item count comes from the model type, or -1 if there is no model.
        // Without a network, the select listener is set instead. Both paths report code 2, the
        // same as a network error.
        if (NetworkUtil.isNetworkAvailable(view.getFragment().context)) {
            Logger.logInfo("ShoppingPresenter", "shoppingData is null")
            view.updateItemCount(getLazyShoppingModel()?.getType() ?: -1)
        } else {
            view.setSelectListener(selectData)
        }
        finishHostActivity()
        getSettings().onSelectDataUpdated(selectData, 2, ScanSourceMode.mapSourceType(sourceKey))
        getStatsTracker().onStatusChanged(-1)
        // This is the only failure path that asks for a reselect.
        notifyReselect(selectData)
    }

    private fun resolveScreenState(): String {
        // A selection count of 3 maps to full_screen and 4 to half_screen. Any other count, such
        // as 0 or 5, maps to Minimum_screen.
        return when (getSettings().getSelectionCount()) {
            3 -> "full_screen"
            4 -> "half_screen"
            else -> "Minimum_screen"
        }
    }

    private fun getLazyRepository(): ShopVisibility {
        return repositoryLazy.value
    }

    /**
     * Each read builds a new adapter from the scope and remembers it for onPause and onResume. It
     * does this only when an activity is attached and the Chinese-zone check passes. Otherwise it
     * returns a fresh EmptySheetPresenter and leaves the remembered adapter unchanged.
     */
    override val stateHolder: SheetPresenter get() {
        val activity = view.getFragment().activity
        if (activity != null && CustomConfigurationUtil.isChineseZone()) {
            val adapter = fragmentScope.getOrNull<SheetPresenter>(parameters = { parametersOf(activity, controller?.getSubSheetHeight()) }) ?: EmptySheetPresenter()
            return adapter.also { actionAdapter = it }
        } else {
            return EmptySheetPresenter()
        }
    }

    private fun showData(data: ShoppingDisplayData) {
        view.showShoppingData(data)
        // Success expands the sheet and reports status 0. The failure handlers report -1.
        controller?.expandSheet()
        finishHostActivity()
        getStatsTracker().onStatusChanged(0)
        LogUtil.i("ShoppingPresenter", "Landmark Level Show: shopping provider show success")
    }

    override fun onBannerScrolled(position: Int) {
        this.controller?.setSheetHeight(position)
    }

    private fun getLazyShoppingModel() = shoppingModelLazy.value

    override fun switchProvider(provider: String, rect: Rect) {
        LogUtil.i("ShoppingPresenter", "switchProvider")
        // showCount is above 1 from the second load onward, so provider switching only works
        // during the first loaded result.
        if (showCount > 1) {
            return
        }
        if (!getLazyRepository().isShopVisible()) {
            return
        }
        // On a first switch to a provider, the given rect is used and cached. On later switches
        // the cached rect is used and the new rect is ignored.
        if (!providerRects.containsKey(provider)) {
            this.reSelectImageFunction?.invoke(rect, false)
            providerRects[provider] = rect
        } else {
            this.reSelectImageFunction?.invoke(providerRects[provider]!!, false)
        }
    }

    override fun getBannerIndex(): Int? {
        return controller?.getSheetHeight()
    }

    // The count stops at 2.
    private fun incrementShowCount() {
        // With loads 1, 2 and 3, showCount goes 1, 2, 2. That keeps the showCount <= 1 checks true
        // only for the first load.
        showCount++
        if (showCount >= 2) {
            showCount = 2
        }
    }

    override fun hideBanner() {
        controller?.dismissSheet()
    }

    override fun setMarker(laterExtraInfoHandler: LaterExtraInfoHandler) {
        LogUtil.i("ShoppingPresenter", "shopping do not set LaterExtraInfoHandler")
    }

    override fun setSwipeCallback(reSelectImageFunction: (Rect, Boolean) -> Unit) {
        // If the shop is not visible, the callback is dropped. Later reselect calls then do
        // nothing.
        if (getLazyRepository().isShopVisible()) {
            this.reSelectImageFunction = reSelectImageFunction
        }
    }

    override fun onResume() {
        actionAdapter?.also {
            if (it is LifecycleAware) {
                it.onResume()
            }
        }
    }

    private fun getSettings(): SheetCallback {
        return settingsLazy.value
    }

    override fun onUpdate(controller: SheetController) {
        // The controller is stored before showSheet. Every other sheet operation depends on this
        // reference.
        this.controller = controller
        controller.showSheet()
    }

    override fun onResult(operator: SheetActionHandler) {
        view.setActionHandler(operator)
    }

    override fun retryRecognize(selectData: PageItem) {
        LogUtil.i("ShoppingPresenter", "retryRecognize")
        // A controller that is currently refreshing is refreshed again. Otherwise the item is
        // loaded again through setSource, which also adds to showCount.
        if (resultController?.isRefreshing == true) {
            resultController?.refresh()
        } else {
            setSource(selectData)
        }
    }

    private fun handleError(result: DataResult.Failure, selectData: PageItem) {
        val exception = result.exception
        // Failures with any other exception type get no handling here, so no status is reported
        // for them.
        if (exception is NetworkInvalidException) {
            handleNetworkError(selectData)
        } else if (exception is IllegalRequestParamsException) {
            handleInvalidParams(selectData)
        } else if (exception is ResultInvalidException) {
            handleResultInvalid(selectData)
        }
    }

    private fun getSubBottomSheetCreator(): SheetContent {
        val activity = view.getFragment().activity
        // Fetched from the scope on each call, so canFeedbackShow and handleAllItemReviewed may
        // query different instances. EmptySheetListener is used when none is available.
        return fragmentScope.getOrNull<ShoppingSubBottomSheetCreator>(parameters = { parametersOf(activity, fragmentScope) }) ?: EmptySheetListener()
    }

    private fun notifyReselect(selectData: PageItem) {
        // Reselect runs only while the shop is visible, only during the first load, and only for
        // bitmap selections, using that bitmap's bounds.
        if (getLazyRepository().isShopVisible() && showCount <= 1) {
            if (selectData is BitmapItem) {
                this.reSelectImageFunction?.invoke(selectData.bounds, true)
            }
        }
    }

    override fun setOnLongPress(longPress: (() -> Unit)?) {
    }

    override fun bindBannerData(repository: ShoppingDataSource) {
        delegateModel = repository
        repositoryReady = true
    }

    private fun canFeedbackShow(): Boolean {
        // All four checks must pass: the sub-sheet is not already showing, the Chinese-zone check
        // passes, the improvement plan is agreed, and child mode is off.
        val isShown = getSubBottomSheetCreator().isShowing()
        Logger.logInfo("ShoppingPresenter", "canFeedbackShow isShown: $isShown")
        return !isShown && CustomConfigurationUtil.isChineseZone() && inject<ImprovePlanChecker>().value.isImprovePlanAgreed() && !ChildModeUtil.isChildMode(BaseAppUtil.getContext())
    }

    override fun onSelect(controller: Refreshable) {
        resultController = controller
    }

    override fun isScrolling(): Boolean {
        return repositoryReady
    }

    override fun setSource(selectData: PageItem) {
        // Cancelling the previous job first means only the latest selection can update the view.
        updateJob?.cancel()
        // Runs on the main dispatcher because the view is touched both before and after the data
        // load.
        updateJob = coroutineScope.launch(Dispatchers.Main) {
            ActionMessenger.getInstance().sendAction("开始购物", 1)
            LogUtil.i("ShoppingPresenter", "updateContent: $selectData")
            getStatsTracker().onTimestampUpdated(System.currentTimeMillis())
            incrementShowCount()
            // sourceKey is set before the load, so the error handlers see the value for this
            // selection. It falls back to NORMAL when the extra or the activity is missing.
            sourceKey = IntentExtraUtil.getStringExtra(view.getFragment().activity?.intent, "source_key") ?: "NORMAL"
            view.setLoading(false)
            // A null result means there is no data source. The sheet is then left as it is.
            when (val result = getLazyShoppingModel()?.loadDisplayData(selectData)) {
                is DataResult.Success -> showData(result.payload)
                is DataResult.Failure -> handleError(result, selectData)
                null -> {}
            }
        }
    }

    private fun getStatsTracker(): ShoppingSessionListener {
        return statsTrackerLazy.value
    }

    /**
     * Defers the jump until the keyguard listener calls onContinue. It keeps the strategy, the
     * bean and the activity from the moment the jump was requested.
     */
    class ContinueJumpListener constructor(private val jumpStrategy: BaseJumpStrategy, private val jumpBean: JumpStrategyBean, private val activity: FragmentActivity) : KeyguardContinueListener {
        override fun onContinue() {
            jumpStrategy.jump(jumpBean, activity)
        }
    }
}

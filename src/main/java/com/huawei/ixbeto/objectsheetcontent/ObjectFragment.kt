/*
 * Hosts the object-recognition result sheet as a fragment that serves as a drawer content, the
 * view for an ElraVikPresenter, and a KoinComponent. The presenter comes from a per-fragment Koin
 * scope and drives the display through the show* callbacks, renderResult and addFaCardList.
 * Exactly one state view (loading, network error, no result, timeout or result container) is
 * visible at a time, or a status is posted to the activity-wide shopping view model instead. The
 * drawer reports its heights through setPosition, setOffset and setLayer. Scroll callbacks from
 * the inner scroller combine with those heights to decide whether the outer sheet may be dragged.
 */
package com.huawei.ixbeto.objectsheetcontent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.util.PackageUtil
import app.activity.listener.ActivityEventListener
import d.d.k.caller.ViewSharedData
import d.d.k.caller.report.ViewReporter
import app.elravik.content.ElraVikPresenter
import app.elravik.content.ElraVikView
import app.elravik.report.ObjectReportCallback
import app.ocr.result.Controller
import d.d.k.x0.fragment.model.PageItem
import com.huawei.base.ui.observer.ViewTreeStateObserver
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import com.huawei.ixbeto.hitouchcommon.common.util.LogUtil
import com.huawei.ixbeto.objectsheetcontent.model.FragmentObserver
import com.huawei.ixbeto.sheetuikit.ui.ObjectShoppingCompoundViewModel
import com.huawei.ixbeto.sheetuikit.ui.ObjectShoppingCompoundViewModel.ServiceStatus
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.DrawerHelper
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.hwclassify.api.TtsSpeakable
import com.huawei.scanner.hwclassify.bean.HwRenderResult
import com.huawei.scanner.hwclassify.sdkwrapper.FastSdkEngineDownloadDialog
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

class ObjectFragment @JvmOverloads constructor(pageItem: PageItem? = null) :
    Fragment(),
    ElraVikView,
    DrawerContent,
    KoinComponent {
    private val ttsSpeakableLazy = inject<TtsSpeakable>()
    private val loadingViewLazy = lazy { rootLayout.findViewById<RelativeLayout>(R.id.sheet_content_loading) }
    private val networkErrorViewLazy = lazy { rootLayout.findViewById<TopImageBottomTextView>(R.id.sheet_content_net_error) }
    private val noResultViewLazy = lazy { rootLayout.findViewById<TopImageBottomTextView>(R.id.sheet_content_unrecognized_layout) }
    private val fastTimeoutViewLazy = lazy { rootLayout.findViewById<RelativeLayout>(R.id.sheet_content_timeout_layout) }
    private val resultContainerLazy = lazy { rootLayout.findViewById<LinearLayout>(R.id.recognize_result) }
    /**
     * The list is fixed on first access. If the presenter is already showing, only the result
     * container is managed, and showOnly turns requests for the other state views into status
     * posts.
     */
    private val viewListLazy = lazy {
        if (contentPresenter.isShowing()) {
            listOf(resultContainer)
        } else listOf(loadingView, networkErrorView, noResultView, resultContainer, fastTimeoutView)
    }
    /**
     * Holders collected from rendered results; released and cleared together with the container's
     * views.
     */
    private val viewHolders: MutableList<BaseViewHolder> = ArrayList()
    private val hwScrollerViewLazy = lazy { rootLayout.findViewById<HwScrollerView>(R.id.hwscroller) }
    private val bigDataReporterLazy = inject<ObjectReportCallback>(parameters = { parametersOf("NORMAL") })
    private lateinit var rootLayout: View
    /**
     * Random UUID id gives each fragment instance its own scope. The presenter obtained from it is
     * closed with it in doDestroy.
     */
    private val koinScope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("ObjectFragment"))
    /**
     * The presenter receives this fragment as its view, the scope and the lifecycle coroutine
     * scope.
     */
    private val contentPresenter: ElraVikPresenter = koinScope.get(ElraVikPresenter::class) {
        parametersOf(this, koinScope, lifecycleScope)
    }
    /**
     * Set through updateFaShouldShow. While true, renderResult does not post RESULT_VALID.
     */
    private var faShouldShow = false
    /**
     * Last height from setPosition, used as the drawer's initial height in getDrawerInitialConfig.
     */
    private var contentCenterHeight = 0
    /**
     * True only after the inner scroller hit bottom while the sheet was not at full height. Lets
     * the outer sheet move again.
     */
    private var scrolledUp = false
    private var currentHeight = 0
    private var contentFullHeight = 0
    private var outerSheetMovable = true
    /**
     * True for down and false for up. Null until the first direction callback, and never reset
     * afterwards.
     */
    private var scrollDirection: Boolean? = null
    private var destroyed = false
    private var firstResume = true
    private var faCardViews: MutableList<View>? = null
    private var faShowStartTime: Long = 0
    /**
     * Start time passed to onLoadingTime on pause. Restored from saved state in onCreateView and
     * overwritten on every resume.
     */
    private var createTime: Long = 0
    private val shoppingViewModelLazy = activityViewModels<ObjectShoppingCompoundViewModel>()
    private val fastTimeoutView: RelativeLayout
        get() = fastTimeoutViewLazy.value

    private val hwScrollerView: HwScrollerView
        get() = hwScrollerViewLazy.value

    private val loadingView: RelativeLayout
        get() = loadingViewLazy.value

    private val networkErrorView: TopImageBottomTextView
        get() = networkErrorViewLazy.value

    private val noResultView: TopImageBottomTextView
        get() = noResultViewLazy.value

    private val resultContainer: LinearLayout
        get() = resultContainerLazy.value

    private val viewList: List<ViewGroup>
        get() = viewListLazy.value

    private val bigDataReporter: ObjectReportCallback
        get() = bigDataReporterLazy.value

    private val shoppingViewModel: ObjectShoppingCompoundViewModel
        get() = shoppingViewModelLazy.value

    override fun getController(): Controller = contentPresenter

    private val ttsSpeakable: TtsSpeakable
        get() = ttsSpeakableLazy.value

    override fun isNeedDrawerHeightAutoAdapter(): Boolean {
        return false
    }

    /**
     * Each access calls inject again and reads the new lazy's value.
     */
    private val faEngine: ViewReporter
        get() = inject<ViewReporter>().value

    /**
     * Only the no-result view can be excluded, and only in the Chinese zone while running inside
     * the IxbeTo package.
     */
    private fun shouldShowView(view: View): Boolean {
        if (view != noResultView) {
            return true
        }
        if (CustomConfigurationUtil.isChineseZone()
            && PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), HI_TOUCH_PKG_NAME)) {
            return false
        }
        return true
    }

    override fun isDismissible(): Boolean {
        return true
    }

    override fun onNavigationBarShownChange() {
    }

    /**
     * The click listener is attached after switching views, so tapping the error image asks the
     * presenter to refresh.
     */
    override fun showNetworkError() {
        showOnly(networkErrorView)
        networkErrorView.setImageClickListener { contentPresenter.refresh() }
    }

    override fun getDepth(): Int {
        return 0
    }

    /**
     * Nothing is reported outside the IxbeTo package or before addFaCardList has set faCardViews.
     * The duration is the time since faShowStartTime in milliseconds.
     */
    private fun reportFaCardExposure(context: Context) {
        if (PackageUtil.isCurrentPackage(context, HI_TOUCH_PKG_NAME)) {
            faCardViews?.let { views ->
                faEngine.reportViews(
                    views,
                    "normal",
                    (System.currentTimeMillis() - faShowStartTime).toString()
                )
            }
        }
    }

    private fun showOnly(view: View) {
        // A view outside viewList is not shown. Loading is ignored, network error posts
        // NETWORK_INVALID, and any other view posts RESULT_INVALID.
        if (!viewList.contains(view)) {
            when (view) {
                loadingView -> {
                }
                networkErrorView -> shoppingViewModel.postSecondaryStatus(ServiceStatus.NETWORK_INVALID)
                else -> shoppingViewModel.postSecondaryStatus(ServiceStatus.RESULT_INVALID)
            }
            return
        }
        // Visibility is set on every managed view, so only the requested one remains visible.
        for (it in viewList) {
            if (view == it) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun applyFaCardHeight(height: Int) {
        // Resizes the state views but never the result container, and skips the no-result view
        // when shouldShowView excludes it. When viewList holds only the result container, nothing
        // changes.
        viewList.forEach {
            if (it != resultContainer && shouldShowView(it)) {
                val layoutParams = it.layoutParams
                layoutParams.height = height
                it.layoutParams = layoutParams
            }
        }
    }

    fun canOuterSheetMove(): Boolean {
        // At full height, the outer sheet follows outerSheetMovable alone. Below full height,
        // reaching the inner bottom (scrolledUp) also allows it. Example: currentHeight 800,
        // contentFullHeight 1200, after onBottomReached movable is false and scrolledUp is true,
        // so the result is true.
        return if (currentHeight == contentFullHeight) outerSheetMovable else outerSheetMovable || scrolledUp
    }

    override fun setPosition(height: Int) {
        Logger.logInfo(TAG, "onContentCenterHeightChanged: $height")
        contentCenterHeight = height
        applyFaCardHeight(height)
    }

    override fun showTimeout() {
        // Ignored while the fragment is not visible, leaving the current state view in place.
        if (!isVisible) {
            return
        }
        LogUtil.i(TAG, "showTimeout")
        showOnly(fastTimeoutView)
    }

    override fun getDrawerInitialConfig(): DrawerConfig {
        // Depth 0, the stored center height, offset 0, the localized title, and canOuterSheetMove
        // as the drag predicate.
        return DrawerConfig(
            getDepth(),
            contentCenterHeight,
            0,
            BaseAppUtil.getContext().getString(R.string.object_detect),
            this::canOuterSheetMove
        )
    }

    override fun showNoResult(textResId: Int) {
        // Falls back to an empty text when the fragment has no activity.
        val text = activity?.getString(textResId) ?: ""
        noResultView.setBigTextAndVisible(text)
        noResultView.applyAccessibilityDelegate()
        showOnly(noResultView)
    }

    override fun showLoading() {
        showOnly(loadingView)
    }

    private fun calcFaCardWidthDp(): Int {
        val isPad = ScreenUtil.isPad()
        val baseDp = getDimensionPx(R.dimen.ui_12_dp)
        Logger.logInfo(
            TAG,
            "calcFaCardWidthDp: isPad: ${isPad
            }, isLandscape: ${ScreenUtil.isLandscape()
            }, isDxdPhoneMainScreenByLazy: ${BaseAppUtil.isDxdPhoneMainScreenByLazy()}")
        // Uses 0 when the fragment has no context, so every width branch then yields zero or less.
        val panelWidth = context?.let { DrawerHelper.getDrawerPanelWidth(it) } ?: 0
        // baseDp is a Float, so the arithmetic runs in pixels as floats before conversion to dp.
        // Example with panelWidth 1200 and baseDp 36: pad landscape gives 1056 − (1020 / 4 × 2) =
        // 546; a phone that is not a Dxd main screen gives 1128; otherwise 1092 − 352 = 740.
        return ScreenUtil.px2dp(
            when {
                isPad && ScreenUtil.isLandscape() -> {
                    val contentWidth = panelWidth - baseDp * 4
                    val twoColumnWidth = (panelWidth - baseDp * 5) / 4 * 2
                    contentWidth - twoColumnWidth
                }
                !isPad && !BaseAppUtil.isDxdPhoneMainScreenByLazy() -> panelWidth - baseDp * 2
                else -> {
                    val columnWidth = (panelWidth - baseDp * 4) / 3
                    val contentWidth = panelWidth - baseDp * 3
                    contentWidth - columnWidth
                }
            }
        )
    }

    private fun releaseViewHolders() {
        for (holder in viewHolders) {
            holder.release()
        }
        viewHolders.clear()
    }

    /**
     * Runs from both onPause (when the activity is finishing) and onDestroy; the destroyed flag
     * makes the second call a no-op.
     */
    private fun doDestroy() {
        Logger.logInfo(TAG, "doDestroy")
        if (destroyed) {
            Logger.warn(TAG, "has been Destroyed already!!")
            return
        }
        // The presenter is destroyed before the scope that provided it is closed as the final
        // step.
        resultContainer.removeAllViews()
        contentPresenter.destroy()
        destroyed = true
        releaseViewHolders()
        ttsSpeakable.onTtsStop()
        koinScope.close()
    }

    private fun getDimensionPx(resId: Int): Float {
        // Returns 0 when detached, which makes the FA card margins zero.
        return activity?.resources?.getDimension(resId) ?: 0.0f
    }

    private fun createFaCardLayoutParams(): LinearLayout.LayoutParams {
        // One params instance is shared by every FA card added in a single addFaCardList call.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = getDimensionPx(R.dimen.ui_12_dp).toInt()
        params.marginStart = getDimensionPx(R.dimen.ui_12_dp).toInt()
        params.marginEnd = getDimensionPx(R.dimen.ui_12_dp).toInt()
        return params
    }

    override fun renderResult(hwRenderResult: HwRenderResult, clearFirst: Boolean) {
        // Switches to the result container before appending. With clearFirst false, the new view
        // is added below the earlier results.
        showOnly(resultContainer)
        if (clearFirst) clearResults()
        hwRenderResult.getView(activity)?.let { resultContainer.addView(it) }
        // Kept so that clearResults or doDestroy can release it later.
        hwRenderResult.result?.let { viewHolders.add(it) }
        if (!faShouldShow) {
            shoppingViewModel.postSecondaryStatus(ServiceStatus.RESULT_VALID)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!contentPresenter.isShowing()) {
            // The FragmentObserver is attached to the lifecycle only when the presenter was not
            // already showing at creation.
            getKoin().get<FragmentObserver>()
                .let { fragmentObserver -> lifecycle.addObserver(fragmentObserver) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated fragment keeps its original creation time from the bundle; a new one takes
        // the current time.
        createTime = if (savedInstanceState != null) {
            savedInstanceState.getLong(CREATE_TIME_BUNDLE_KEY)
        } else {
            System.currentTimeMillis()
        }
        Logger.logInfo(TAG, "onCreateView, $savedInstanceState, $createTime")
        // The lazy view lookups depend on rootLayout, so none of them may be read before this
        // assignment.
        rootLayout = inflater.inflate(R.layout.object_fragment_layout, container, false)
        initScrollListeners()
        return rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        doDestroy()
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause")
        // Reports loading time measured from createTime, then reports FA card exposure before the
        // presenter pauses.
        bigDataReporter.onLoadingTime(createTime)
        context?.let { reportFaCardExposure(it) }
        contentPresenter.onPause()
        super.onPause()
        activity?.let {
            // When the activity is finishing, teardown runs here rather than waiting for
            // onDestroy.
            if (it.isFinishing) {
                doDestroy()
            }
        }
    }

    override fun onResume() {
        if (!firstResume) {
            faShowStartTime = System.currentTimeMillis()
            firstResume = false
        }
        super.onResume()
        contentPresenter.onResume()
        // Resets the load-time baseline so the next onPause measures from this resume.
        createTime = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.logInfo(TAG, "onSaveInstanceState")
        // Stores createTime so onCreateView can restore it after recreation.
        outState.putLong(CREATE_TIME_BUNDLE_KEY, createTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Notifies the hosting activity with this fragment's tag, only if it listens for
            // activity events.
            if (it is ActivityEventListener) {
                it.onEvent(it, TAG)
            }
        }
    }

    override fun showFastEngineDownloadDialog() {
        Logger.logInfo(TAG, "showFastEngineDownloadDialog")
        // No dialog is created or shown when the fragment is detached.
        val downloadDialog = activity?.let { FastSdkEngineDownloadDialog().createDialog(it, null) }
        downloadDialog?.show()
    }

    override fun setViewTreeStateChangeListener(listener: ViewTreeStateObserver.StateChangedListener) {
        // One observer handles both scroll and global-layout events. Each call registers another
        // observer without removing earlier ones.
        ViewTreeStateObserver(listener).let {
            resultContainer.viewTreeObserver.addOnScrollChangedListener(it)
            resultContainer.viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    override fun addFaCardList(faCardViewWrapper: ViewSharedData) {
        Logger.logInfo(TAG, "addFaCardList")
        // Resets the exposure list, so only cards from the latest call are reported on pause.
        showOnly(resultContainer)
        val faCardViewList = faCardViewWrapper.views
        Logger.logInfo(TAG, "showFaCards: faCardViewList size: ${faCardViewList?.size}")
        // FA cards are added in this fixed order
        val faCardOrder = listOf("\u7231\u5947\u827a", "\u65b0\u6d6a\u65b0\u95fb")
        val params = createFaCardLayoutParams()
        val width = calcFaCardWidthDp()
        faCardViews = ArrayList()
        // For each name in faCardOrder, only the first view whose describeView matches is used;
        // names with no match are skipped. Cards therefore appear in faCardOrder's order rather
        // than the input order.
        faCardOrder.forEach { faCardName ->
            val singleFaCardList = faCardViewList?.filter {
                faCardName == faCardViewWrapper.describeView(it)
            }
            if (!singleFaCardList.isNullOrEmpty()) {
                val faCardView = singleFaCardList.first()
                // Applies the computed dp width to the card's state before attaching the shared
                // margin params.
                faCardViewWrapper.updateViewState(faCardView, width)
                faCardView.layoutParams = params
                // Android rejects adding a view that still has a parent, so the card is detached
                // from any previous container first.
                faCardView.parent?.let {
                    (it as ViewGroup).removeView(faCardView)
                }
                resultContainer.addView(faCardView)
                // Overwritten per card, so the exposure duration counts from when the last card
                // was added.
                faShowStartTime = System.currentTimeMillis()
                faCardViews?.add(faCardView)
                faCardViewWrapper.resolveView(faCardView, "normal")
            }
        }
        // Posted even when no card matched any name.
        shoppingViewModel.postSecondaryStatus(ServiceStatus.RESULT_VALID)
    }

    override fun setOffset(height: Int) {
        Logger.logInfo(TAG, "setCurrentHeight: $height")
        applyFaCardHeight(height)
        // Heights are applied before currentHeight is updated. canOuterSheetMove and
        // onBottomReached then compare the new value with contentFullHeight.
        currentHeight = height
    }

    private fun initScrollListeners() {
        hwScrollerView.apply {
            setScrollChangedListener(object : HwScrollerView.ScrollChangedListener {
                override fun onBottomReached() {
                    // At full height, reaching the bottom leaves the flags unchanged, so the outer
                    // sheet keeps its previous movability.
                    if (currentHeight != contentFullHeight) {
                        outerSheetMovable = false
                        scrolledUp = true
                    }
                }

                override fun onTopReached() {
                    // At the top, the outer sheet can always be dragged.
                    outerSheetMovable = true
                    scrolledUp = false
                }

                override fun onMiddleReached() {
                    // Mid-scroll, the inner scroller keeps the gesture.
                    outerSheetMovable = false
                    scrolledUp = false
                }
            })
            setScrollDirectionChangedListener(object : HwScrollerView.ScrollDirectionListener {
                override fun onScrollUp() {
                    scrollDirection = false
                }

                override fun onScrollDown() {
                    scrollDirection = true
                }
            })
            // The touch listener only observes events; onScrollTouch returns false, so the
            // scroller still handles scrolling.
            setOnTouchListener { _, event -> onScrollTouch(event) }
        }
    }

    override fun setLayer(height: Int) {
        Logger.logInfo(TAG, "onContentFullHeightChanged: $height")
        // Full height compared with currentHeight in canOuterSheetMove, the bottom-reached
        // callback and the scroll report.
        contentFullHeight = height
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun getTAG(): String {
        return TAG
    }

    private fun onScrollTouch(event: MotionEvent?): Boolean {
        val direction = scrollDirection
        // Reports only on finger lift and only after a scroll direction has been seen, together
        // with whether the sheet is at full height.
        if (event?.action == MotionEvent.ACTION_UP && direction != null) {
            bigDataReporter.onState(direction, currentHeight == contentFullHeight)
        }
        return false
    }

    override fun updateFaShouldShow(shouldShow: Boolean) {
        Logger.logInfo(TAG, "updateFaShouldShow :$shouldShow")
        faShouldShow = shouldShow
    }

    override fun clearResults() {
        // Views are removed from the container first, then the holders are released and the list
        // is emptied.
        resultContainer.removeAllViews()
        releaseViewHolders()
    }

    private companion object {
        private const val TAG = "ObjectFragment"
        private const val CREATE_TIME_BUNDLE_KEY = "createTime"
        /**
         * Package name checked by shouldShowView and reportFaCardExposure.
         */
        private const val HI_TOUCH_PKG_NAME = "com.huawei.ixbeto"
    }
}

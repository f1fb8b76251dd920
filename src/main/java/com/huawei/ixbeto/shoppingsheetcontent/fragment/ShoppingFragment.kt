/*
 * Shows shopping recognition results inside a drawer sheet, switching among loading,
 * network-error, no-content and result views and posting service status to an activity-shared view
 * model. Each instance opens its own Koin scope, which supplies the content, banner and
 * result-page presenters, and the scope is closed exactly once in destroy. onCreateView must
 * assign rootLayout before any lazy view or resultPagePresenter is read, and only then adds the
 * banner fragment and wires the presenter callbacks. The drawer pushes heights through
 * setPosition, setOffset and setLayer, which resize the state views and decide whether the outer
 * sheet may move.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.huawei.base.ui.widget.hwscrollerview.HwNestedScrollerView
import com.huawei.ixbeto.hitouchcommon.common.util.LogUtil
import com.huawei.ixbeto.sheetuikit.ui.ObjectShoppingCompoundViewModel
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.contract.ShoppingBannerPresenter
import com.huawei.ixbeto.shoppingsheetcontent.view.ShoppingBannerFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.WebViewUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shopcommonmodule.interfaces.ShoppingViewCallback
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView

import app.util.PackageUtil
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopDisplayView
import app.shop.view.ShoppingViewContract
import app.shopping.feedback.ShoppingFeedbackReporter
import app.shopping.feedback.ShoppingItemListener
import app.log.Logger
import app.source.ScanSourceMode
import app.activity.listener.ActivityEventListener
import app.ocr.result.Controller
import app.sheet.view.SheetActionHandler
import d.d.k.x0.fragment.model.PageItem

import java.util.UUID

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Shopping fragment
 */
public open class ShoppingFragment(pageItem: PageItem? = null) :
    Fragment(), ShopDisplayView, KoinComponent, DrawerContent {
    /**
     * fullHeight comes from setLayer and currentHeight from setOffset; canOuterSheetMove compares
     * the two, while centerHeight is only stored.
     */
    private var fullHeight: Int = 0
    private var centerHeight: Int = 0
    private var currentHeight: Int = 0

    /**
     * Evaluated once, on first access: if contentPresenter reports scrolling at that moment, the
     * list stays empty for this instance, so showExpectedView only posts status and
     * setChildrenHeight resizes nothing.
     */
    private val potentialViews: List<ViewGroup> by lazy {
        if (contentPresenter.isScrolling()) emptyList()
        else listOf(resultView, noContentView, netErrorView, loadingView)
    }
    /**
     * These lookups read the lateinit rootLayout, so touching any of them before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private val loadingView: RelativeLayout by lazy { rootLayout.findViewById(R.id.sheet_content_loading) }
    private val netErrorView: TopImageBottomTextView by lazy { rootLayout.findViewById(R.id.sheet_content_net_error) }
    private val noContentView: TopImageBottomTextView by lazy { rootLayout.findViewById(R.id.sheet_content_unrecognized_layout) }
    private val resultView: CoordinatorLayout by lazy { rootLayout.findViewById(R.id.result_layout) }
    private val shoppingTitleView: FrameLayout by lazy { rootLayout.findViewById(R.id.shopping_title_container) }
    /**
     * Scoped to the host activity, so statuses posted here are seen by every fragment that shares
     * that activity's view model.
     */
    private val viewModel: ObjectShoppingCompoundViewModel by activityViewModels()
    private lateinit var rootLayout: View
    /**
     * Lazy so that rootLayout is already inflated when it is passed as a parameter; null when the
     * scope has no definition for the contract.
     */
    private val resultPagePresenter: ShoppingViewContract? by lazy {
        scope.getOrNull<ShoppingViewContract> { parametersOf(activity, rootLayout, this) }
    }
    private var displayData: ShoppingDisplayData = ShoppingDisplayData()
    private val titleFragment: ShoppingTitleFragment by inject()
    private val reporter: ShoppingItemListener by inject()
    /**
     * A random scope id gives each fragment instance its own scope; this property must stay above
     * contentPresenter and bannerPresenter, because initializers run in declaration order and both
     * read scope during construction.
     */
    private val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("ShoppingFragment"))
    /**
     * Koin's get throws if no definition exists, unlike the getOrNull lookups around it.
     */
    private val contentPresenter: ShopBannerPresenter = scope.get { parametersOf(this, scope, lifecycleScope) }
    /**
     * Built with contentPresenter, so it has to be declared after it.
     */
    private val bannerPresenter: ShoppingBannerPresenter? = scope.getOrNull { parametersOf(contentPresenter, lifecycleScope) }
    var isDestroyed: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.i(TAG, "onCreateView")
        LogUtil.d(TAG, "onCreateView, $this")
        // Only this branch adds the scroller, scrollbar binding, scroll reporting and the title
        // fragment; the other layout gets none of them.
        if (CustomConfigurationUtil.isChineseZone()) {
            rootLayout = inflater.inflate(R.layout.shopping_fragment_layout, container, false)
            val scrollView: HwNestedScrollerView = rootLayout.findViewById(R.id.shopping_scroller)
            HwScrollbarHelper.bindScrollView(scrollView,
                rootLayout.findViewById<HwScrollbarView>(R.id.scrollbarview))
            setScrollListener(scrollView)
            addTitleFragment()
        } else {
            rootLayout = inflater.inflate(R.layout.shopping_fragment_layout_oversea, container, false)
        }
        // Runs after rootLayout is set, since initPresenter resolves resultPagePresenter, which
        // needs the inflated layout.
        addBannerFragment()
        initPresenter()
        return rootLayout
    }

    override fun isNeedDrawerHeightAutoAdapter(): Boolean {
        return false
    }

    override fun getDepth(): Int {
        return 0
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override fun getController(): Controller {
        // The content presenter doubles as the controller handed to callers.
        return contentPresenter
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun getDrawerInitialConfig(): DrawerConfig {
        val title = BaseAppUtil.getContext().getString(R.string.emotion_tablet_shopping)
        // A function reference is passed, so the drawer re-evaluates canOuterSheetMove with the
        // current heights on each query.
        return DrawerConfig(0, 0, 0, title, ::canOuterSheetMove)
    }

    override fun setActionHandler(operator: SheetActionHandler) {
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "onDestroy, $this")
        destroy()
    }

    override fun onPause() {
        contentPresenter.onPause()
        super.onPause()
        LogUtil.i(TAG, "onPause, $this")
        // When the activity is finishing, cleanup happens here; the later onDestroy call then
        // returns early through the isDestroyed guard.
        if (activity?.isFinishing == true) {
            destroy()
        }
    }

    override fun onResume() {
        LogUtil.i(TAG, "onResume")
        super.onResume()
        contentPresenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")
        val hostActivity = activity
        if (hostActivity is ActivityEventListener) {
            hostActivity.onEvent(hostActivity, TAG)
        }
    }

    /**
     * Both setPosition and setOffset resize the children, so whichever is called last decides
     * their height.
     */
    override fun setPosition(centerHeight: Int) {
        LogUtil.i(TAG, "onContentCenterHeightChanged: $centerHeight")
        this.centerHeight = centerHeight
        setChildrenHeight(centerHeight)
    }

    override fun setOffset(currentHeight: Int) {
        LogUtil.i(TAG, "setCurrentHeight: $currentHeight")
        this.currentHeight = currentHeight
        setChildrenHeight(currentHeight)
    }

    override fun setLayer(fullHeight: Int) {
        LogUtil.i(TAG, "onContentFullHeightChanged: $fullHeight")
        this.fullHeight = fullHeight
    }

    /**
     * The isLoading argument is not read; the loading view is shown regardless.
     */
    override fun setLoading(isLoading: Boolean) {
        LogUtil.i(TAG, "showLoading")
        showExpectedView(loadingView)
        // The view switch happens even when detached, but a reload is only requested while the
        // fragment is added.
        if (!isAdded) return
        resultPagePresenter?.reload()
    }

    /**
     * Hides the loading view and reveals the title, but shows the result view only once the result
     * page reports it has loaded; with WebView disabled the network-error view carries a settings
     * message instead.
     */
    override fun refreshDisplay() {
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
        shoppingTitleView.visibility = View.VISIBLE
        if (resultPagePresenter?.isLoaded() == true) {
            if (WebViewUtil.isWebViewEnabled()) {
                Logger.i(TAG, "hideLoading, show resultView")
                resultView.visibility = View.VISIBLE
            } else {
                netErrorView.setBigTextAndVisible(getString(R.string.web_view_disable_check_setting))
                netErrorView.visibility = View.VISIBLE
            }
        }
        // RESULT_VALID is posted only while the content presenter is scrolling.
        if (contentPresenter.isScrolling()) {
            viewModel.postPrimaryStatus(ObjectShoppingCompoundViewModel.ServiceStatus.RESULT_VALID)
        }
    }

    override fun setSelectListener(pageItem: PageItem?) {
        LogUtil.i(TAG, "showNetworkError")
        showExpectedView(netErrorView)
        // Tapping the error image retries recognition with the given page item; a null item makes
        // the tap do nothing.
        netErrorView.setImageClickListener {
            pageItem?.let { contentPresenter.retryRecognize(it) }
        }
    }

    override fun showShoppingData(shoppingDisplayData: ShoppingDisplayData) {
        LogUtil.i(TAG, "showSuccessResult")
        // Without an activity the data is dropped and displayData keeps its previous value.
        if (activity == null) {
            Logger.e(TAG, "activity is null")
            return
        }
        displayData = shoppingDisplayData
        titleFragment.showTitle(shoppingDisplayData)

        // Forcing visibility here matters because showExpectedView returns early for the result
        // view once the result page is loaded, leaving visibility untouched.
        if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")) {
            shoppingTitleView.visibility = View.VISIBLE
            resultView.visibility = View.VISIBLE
        }
        showExpectedView(resultView)
    }

    /**
     * resultView is always skipped; reassigning layoutParams makes the view request a new layout
     * so the new height takes effect.
     */
    private fun setChildrenHeight(height: Int) {
        getChildViews().forEach {
            if (it != resultView && shouldShowView(it)) {
                it.layoutParams.height = height
                it.layoutParams = it.layoutParams
            }
        }
    }

    override fun onNavigationBarShownChange() {}

    override fun isDismissible(): Boolean {
        return true
    }

    // The outer sheet may move while the content is not at full height,
    // or when the result page reports so in the Chinese zone.
    fun canOuterSheetMove(): Boolean {
        // A null presenter counts as not checked, so hasContent is true. Example: currentHeight
        // 800, fullHeight 800, Chinese zone, isChecked true gives hasContent false, so the method
        // returns true.
        val hasContent: Boolean = !(resultPagePresenter?.isChecked() ?: false)
        return currentHeight != fullHeight
                || (!hasContent && CustomConfigurationUtil.isChineseZone())
    }

    /**
     * Returns false while the fragment is not visible; otherwise returns whether resultView is
     * VISIBLE.
     */
    override fun isEmptyState(): Boolean {
        if (!isVisible) return false
        val isEmpty: Boolean = resultView.visibility == View.VISIBLE
        LogUtil.i(TAG, "isResultViewShow : $isEmpty")
        return isEmpty
    }

    override fun updateItemCount(needDrawerHeight: Int) {
        LogUtil.i(TAG, "showRequestFailed")
        // -1 means there is nothing to show; any other value is used as a string resource id, and
        // a missing activity yields empty text.
        if (needDrawerHeight == -1) return
        noContentView.setBigTextAndVisible(activity?.getString(needDrawerHeight) ?: "")
        showExpectedView(noContentView)
    }

    /**
     * release all the resources used in the class
     */
    private fun destroy() {
        Logger.i(TAG, "doDestroy")
        // Guards against running twice, since both onPause and onDestroy can call this.
        if (isDestroyed) {
            Logger.w(TAG, "has been Destroyed already!!")
            return
        }
        // The flag is set before closing the scope, so a repeated call never closes it again; the
        // store report runs last.
        isDestroyed = true
        scope.close()
        reportStoreInfo()
    }

    /**
     * report store information
     */
    private fun reportStoreInfo() {
        // Nothing is reported until at least one provider is present; the source type falls back
        // to "NORMAL" when the intent lacks the extra.
        if (displayData.providerNum > 0) {
            val sourceType = IntentExtraUtil.getStringExtra(
                activity?.intent, "source_key", "NORMAL")
            reporter.onItemClicked(displayData.storeId, displayData,
                ScanSourceMode.mapSourceType(sourceType))
        }
    }

    /**
     * Called from the scroller's orientation listener with "up" or "down", tagged with the mapped
     * source type.
     */
    private fun reportScroll(direction: String) {
        val sourceType = ScanSourceMode.mapSourceType(
            IntentExtraUtil.getStringExtra(
                activity?.intent,
                "source_key",
                "NORMAL"))
        reporter.onLinkExposed(displayData, sourceType, direction)
    }

    private fun addBannerFragment() {
        val bannerFragment: ShoppingBannerFragment = ShoppingBannerFragment()
        // commit() is asynchronous, so the presenter is attached to the fragment object before the
        // transaction has run.
        childFragmentManager.beginTransaction()
            .add(R.id.shopping_banner_container, bannerFragment).commit()
        bannerPresenter?.attachView(bannerFragment)
        // The checker may be null when the scope provides no banner presenter.
        bannerFragment.setVisibilityChecker(bannerPresenter)
    }

    private fun addTitleFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.shopping_title_container, titleFragment).commit()
    }

    private fun updateStoreId(storeId: String?) {
        // The old id is captured first, so the click and exposure events below carry the previous
        // store id while displayData already holds the new one.
        val oldStoreId = displayData.storeId
        displayData.storeId = storeId
        val sourceType = ScanSourceMode.mapSourceType(
            IntentExtraUtil.getStringExtra(
                activity?.intent,
                "source_key",
                "NORMAL"))
        // The feedback reporter is optional and skipped when the scope does not provide one.
        scope.getOrNull<ShoppingFeedbackReporter>()?.report(storeId)
        reporter.onItemClicked(oldStoreId, displayData, sourceType)
        reporter.onItemExposed(oldStoreId, displayData, sourceType)
        reporter.onLinkClicked(
            displayData, sourceType,
            WindowModeReportHelper.getWindowModeReportString(activity))
    }

    private fun setScrollListener(hwNestedScrollerView: HwNestedScrollerView) {
        hwNestedScrollerView.setScrollOrientationListener(object : HwNestedScrollerView.ScrollOrientationListener{
            override fun onScrolledUp() {
                reportScroll("up")
            }
            override fun onScrolledDown() {
                reportScroll("down")
            }
        })
    }

    private fun initPresenter() {
        resultPagePresenter?.setViewCallback(object : ShoppingViewCallback {
            override fun onScrollAtBottom() {
                contentPresenter.handleAllItemReviewed()
            }

            // A null product id becomes an empty string and a null drop area an empty Rect before
            // switching providers, then the store id is updated and reported.
            override fun onChangeChannel(productId: String?, dropAreaRect: Rect?) {
                LogUtil.i(TAG, "onChangeChannel")
                bannerPresenter?.changeChannel(productId)
                contentPresenter.switchProvider(
                    productId ?: "",
                    dropAreaRect ?: Rect()
                )
                updateStoreId(productId)
            }
        })
        // The title listener may be set to null when no result-page presenter exists.
        titleFragment.titleListener = resultPagePresenter
        resultPagePresenter?.clearView()
    }

    /**
     * Example with the list populated: passing netErrorView makes it VISIBLE and sets the other
     * three views to GONE; with an empty list, netErrorView posts NETWORK_INVALID, noContentView
     * posts RESULT_INVALID, and loadingView or resultView do nothing.
     */
    private fun showExpectedView(view: View) {
        val activeViews: List<ViewGroup> = potentialViews
        if (activeViews.contains(view)) {
            if (view == resultView && resultPagePresenter?.isLoaded() == true) {
                Logger.i(TAG, "showExpectedView, target result view")
                return
            }
            activeViews.forEach { if (view == it) it.visibility =
                View.VISIBLE else it.visibility = View.GONE }
        } else {
            if (view != loadingView && view != resultView) {
                if (view == netErrorView) {
                    viewModel.postPrimaryStatus(ObjectShoppingCompoundViewModel.ServiceStatus.NETWORK_INVALID)
                } else {
                    viewModel.postPrimaryStatus(ObjectShoppingCompoundViewModel.ServiceStatus.RESULT_INVALID)
                }
            }
        }
    }

    private fun shouldShowView(view: View): Boolean {
        // Returns false only for noContentView in the Chinese zone when the running package is
        // com.huawei.ixbeto.
        return view != noContentView
            || !CustomConfigurationUtil.isChineseZone()
            || !PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.ixbeto")
    }

    /**
     * Open so subclasses can choose which views setChildrenHeight resizes; by default it is the
     * lazily built state-view list.
     */
    open fun getChildViews(): List<View> = potentialViews

    companion object {
        private const val TAG = "ShoppingFragment"
    }
}

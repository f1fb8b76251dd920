/*
 * Hosts an object-recognition child fragment next to shopping content, and shows one of four
 * states: loading, result, no content or network error. updateContent picks a loading strategy for
 * a page item, puts the object fragment in the single or the compound container, and hands the
 * item to whichever presenters the strategy needs. The two view-model status streams then report
 * back: one needed service shows its status at once, while two needed services wait in
 * handleServiceStatus until both have reported. Each state view reports its measured height to the
 * shared DrawerState, and the drawer height streams are forwarded to the inherited layer, position
 * and offset setters.
 */
package com.huawei.ixbeto.objectshoppingcompoundsheetcontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.AppBarLayout
import com.huawei.ixbeto.objectsheetcontent.ObjectFragment
import com.huawei.ixbeto.objectsheetcontent.R as ElraVikR
import com.huawei.ixbeto.objectshoppingcompoundsheetcontent.viewmodel.ObjectShoppingViewModel
import com.huawei.ixbeto.sheetuikit.ui.ObjectShoppingCompoundViewModel
import com.huawei.ixbeto.sheetuikit.ui.ObjectShoppingCompoundViewModel.ServiceStatus
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.EventBusObserver
import com.huawei.scanner.basicmodule.util.basic.WebViewUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.api.Drawer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState

import app.elravik.content.ElraVikPresenter
import app.shop.view.ShopBannerPresenter
import app.log.Logger
import app.result.DataResult as Result
import app.loadingstrategy.fragment.FragmentLoadingStrategy
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

/**
 * Content fragment that contains the object fragment and the shopping fragment.
 */
class ObjectShoppingCompoundFragment(private var initialSelectData: PageItem? = null) : ShoppingFragment(), KoinComponent,
    DrawerContent {
    /**
     * Replaced by bindObjectPresenter whenever the fragment moves between containers, so
     * objectPresenter stays bound to the instance that is attached.
     */
    private var objectFragment = ObjectFragment()
    private var shoppingPresenter: ShopBannerPresenter? = null
    private var objectPresenter: ElraVikPresenter? = null
    private val shoppingViewModel: ObjectShoppingViewModel by activityViewModels()
    private val compoundViewModel: ObjectShoppingCompoundViewModel by activityViewModels()
    /**
     * Starts with both flags true; the initial load in onCreateView uses this value as is unless
     * setLoadingStrategy replaced it first.
     */
    private var loadingStrategy: FragmentLoadingStrategy = FragmentLoadingStrategy(true, true)
    private val drawerState: DrawerState by activityViewModels()
    /**
     * Last page item handed to updateContent; the equality check there skips repeated requests for
     * the same item.
     */
    private var selectData: PageItem? = null
    /**
     * These two flags and the two statuses collect one round of results. Whichever view ends the
     * round clears them, so the next round again waits for both services.
     */
    private var shoppingLoadingFinished = false
    private var objectLoadingFinished = false
    private var shoppingStatus: ServiceStatus? = null
    private var objectStatus: ServiceStatus? = null

    /**
     * The lazy views below are resolved against this on first use, so touching any of them before
     * onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: ViewGroup
    private val loadingView by lazy { rootLayout.findViewById<RelativeLayout>(R.id.sheet_content_loading) }
    private val netErrorView by lazy { rootLayout.findViewById<TopImageBottomTextView>(R.id.sheet_content_net_error) }
    private val noContentView by lazy { rootLayout.findViewById<TopImageBottomTextView>(R.id.sheet_content_unrecognized_layout) }
    private val resultView by lazy { rootLayout.findViewById<CoordinatorLayout>(R.id.result_layout) }
    private val objectSingleContainer by lazy { rootLayout.findViewById<LinearLayout>(R.id.object_single_container) }
    private val appBarLayout by lazy { rootLayout.findViewById<AppBarLayout>(R.id.app_bar_layout) }
    private val commodityWebContainer by lazy { rootLayout.findViewById<RelativeLayout>(R.id.commodity_web_container) }
    private val shoppingTitleView by lazy { rootLayout.findViewById<FrameLayout>(R.id.shopping_title_container) }

    /**
     * The four mutually exclusive state views; each show method makes exactly one of them visible.
     */
    private val compoundViewList by lazy { listOf(loadingView, resultView, noContentView, netErrorView) }

    override fun getFragment() = this

    override fun getChildViews(): List<View> = compoundViewList

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView, $savedInstanceState")
        // Observers and presenters are set up before the base view is inflated. The lazy views are
        // only read once a status is delivered.
        observeData()
        rootLayout = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // Passes true so the current loadingStrategy is used as the result instead of asking the
        // view model for one.
        updateContent(initialSelectData, true)
        return rootLayout
    }

    override fun getTAG(): String = TAG

    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy")
        selectData = null
        initialSelectData = null
        super.onDestroy()
    }

    /**
     * Heights are recomputed because the loading and result heights come from different dimensions
     * depending on whether the navigation bar shows. A visible loading view is left as it is.
     */
    override fun onNavigationBarShownChange() {
        Logger.logInfo(TAG, "onNavigationBarShownChange")
        when{
            resultView.visibility == View.VISIBLE -> {
                updateHeightAfterResult()
                drawerState.updateExtraBottomHeight(0)
            }
            noContentView.visibility == View.VISIBLE -> {
                drawerState.updateInnerContentAllHeight(noContentView.height)
                drawerState.updateExtraBottomHeight(0)
            }
            netErrorView.visibility == View.VISIBLE -> {
                drawerState.updateInnerContentAllHeight(-1)
                drawerState.updateExtraBottomHeight(0)
            }
        }
    }

    private fun observeData() {
        initPresenters()
        compoundViewModel.primaryStatusLiveData.observe(viewLifecycleOwner, EventBusObserver {
            shoppingLoadingFinished = true
            shoppingStatus = it
            Logger.logInfo(TAG, "shouldShowShoppingResultViewObservable, isObjectRecognizeNeedLoading: ${loadingStrategy.isObjectRecognizeNeedLoading}, " +
                    "isShoppingNeedLoading: ${loadingStrategy.isShoppingNeedLoading}")
            when{
                // With only shopping to load there is nothing to wait for, so the status is shown
                // at once and the round is cleared.
                loadingStrategy.isOnlyShoppingNeedLoading() -> {
                    Logger.logInfo(TAG, "shouldShowShoppingResultView back, shopping loading along finish, show result")
                    showByStatus(it)
                }
                loadingStrategy.isShoppingNeedLoading -> {
                    handleServiceStatus(it)
                }
                else -> {
                    shoppingTitleView.visibility = View.GONE
                }
            }

        })

        compoundViewModel.secondaryStatusLiveData.observe(viewLifecycleOwner, EventBusObserver {
            objectLoadingFinished = true
            objectStatus = it
            Logger.logInfo(TAG, "shouldShowObjectResultViewObservable, isObjectRecognizeNeedLoading: ${loadingStrategy.isObjectRecognizeNeedLoading}, " +
                    "isShoppingNeedLoading: ${loadingStrategy.isShoppingNeedLoading}")
            when{
                // Mirrors the shopping observer. There is no else branch, so an object status that
                // is not needed is only recorded.
                loadingStrategy.isOnlyObjectNeedLoading() -> {
                    Logger.logInfo(TAG, "shouldShowObjectResultView back, object loading along finish, show result")
                    showByStatus(it)
                }
                loadingStrategy.isObjectRecognizeNeedLoading -> {
                    handleServiceStatus(it)
                }
            }
        })

        drawerState.innerContentFullShowHeightObservable.observe(viewLifecycleOwner) {
            // Null and zero heights are ignored so that the inherited setters never receive an
            // empty value.
            it?.let {
                if (it == 0) {
                    return@let
                }
                setLayer(it)
            }
        }

        drawerState.innerContentCenterShowHeightObservable.observe(viewLifecycleOwner) {
            it?.let {
                if (it == 0) {
                    return@let
                }
                setPosition(it)
            }
        }

        drawerState.innerContentCurrentHeightObservable.observe(viewLifecycleOwner) {
            it?.let {
                if (it == 0) {
                    return@let
                }
                setOffset(it)
            }
        }
    }

    private fun initPresenters() {
        shoppingPresenter = getController() as ShopBannerPresenter
        shoppingPresenter?.bindBannerData(shoppingViewModel.shoppingModel)
        objectPresenter = objectFragment.getController() as ElraVikPresenter
        objectPresenter?.bindRepository(shoppingViewModel.classifyRepository)
    }

    /**
     * Runs on the main dispatcher in the fragment's lifecycleScope and returns the launched Job.
     * It does nothing until the root layout exists, or when pageItem equals the current
     * selectData.
     */
    fun updateContent(pageItem: PageItem?, isInitialLoading: Boolean = false) = lifecycleScope.launch(Dispatchers.Main) {
        Logger.logInfo(TAG, "updateContent, isInitialLoading :$isInitialLoading")
        if (!::rootLayout.isInitialized) {
            Logger.error(TAG, "rootlayout not init, ignore")
            return@launch
        }
        if (selectData == pageItem) {
            return@launch
        }
        showLoadingView()
        val result =
            if (isInitialLoading) Result.Success(loadingStrategy) else shoppingViewModel.requestLoadingStrategy(pageItem, activity)
        // Stored before the result is checked, so a failed strategy request also counts as the
        // current item for the duplicate check.
        selectData = pageItem
        if (result is Result.Success) {
            loadingStrategy = result.payload as FragmentLoadingStrategy
            pageItem?.let {
                // The container must be chosen before setSource, so that results land in the
                // fragment that matches the new strategy.
                updateChildFragment()
                if (loadingStrategy.isShoppingNeedLoading) {
                    Logger.logInfo(TAG, "shopping content need update")
                    // Uses INVISIBLE rather than GONE, so the result area keeps its layout space
                    // while new shopping content loads.
                    hideResultViews()
                    shoppingPresenter?.setSource(it)
                }

                if (loadingStrategy.isObjectRecognizeNeedLoading) {
                    Logger.logInfo(TAG, "object content need update")
                    objectPresenter?.setSource(it)
                }
            }
        } else {
            // Both flags are cleared so that later status emissions fall through the observers
            // without changing the view.
            loadingStrategy = FragmentLoadingStrategy(isShoppingNeedLoading = false, isObjectRecognizeNeedLoading = false)
            Logger.error(TAG, "handle invalid strategy error")
            showNoContentView()
            shoppingViewModel.classifySelection(pageItem)
        }
    }

    private fun handleServiceStatus(status: ServiceStatus) {
        // Shows nothing until both services have reported in this round. A valid result from
        // either side wins over a network error. For example, shopping NETWORK_INVALID with object
        // RESULT_VALID leads to showResult, and only when neither is valid does one network error
        // choose the error view.
        if (objectLoadingFinished && shoppingLoadingFinished) {
            Logger.logInfo(TAG, "shouldShowShoppingResultView back, compound loading finish, show result")
            when {
                shoppingStatus == ServiceStatus.RESULT_VALID || objectStatus == ServiceStatus.RESULT_VALID -> {
                    Logger.logInfo(TAG, "shouldShowShoppingResultView back, result is valid")
                    showResult()
                }
                shoppingStatus == ServiceStatus.NETWORK_INVALID || objectStatus == ServiceStatus.NETWORK_INVALID -> {
                    Logger.logInfo(TAG, "shouldShowShoppingResultView back, network invalid")
                    showNetworkErrorView()
                }
                else -> {
                    Logger.logInfo(TAG, "shouldShowShoppingResultView back, no content")
                    showNoContentView()
                }
            }
            // showResult clears these itself, but the error and no-content paths do not, so the
            // round is cleared here for them.
            shoppingLoadingFinished = false
            objectLoadingFinished = false
            shoppingStatus = null
            objectStatus = null
        }
    }

    private fun showLoadingView() {
        if (!::rootLayout.isInitialized) {
            Logger.error(TAG, "rootlayout not init, ignore")
            return
        }
        loadingView.visibility = View.VISIBLE
        resultView.visibility = View.GONE
        netErrorView.visibility = View.GONE
        noContentView.visibility = View.GONE
        // The parent is only consulted if it implements Drawer. The loading height is pushed only
        // when its bottom sheet state is 5 or 2.
        val bottomSheetState = (parentFragment as? Drawer)?.bottomSheetCurrentState
        if (bottomSheetState == 5 || bottomSheetState == 2) {
            val height = if (ScreenUtil.isNavigationBarShow()) {
                resources.getDimensionPixelSize(R.dimen.ui_136_dp)
            } else {
                resources.getDimensionPixelSize(R.dimen.ui_148_dp)
            }
            drawerState.updateInnerContentAllHeight(height)
        }
    }

    private fun showNetworkErrorView() {
        if (!::rootLayout.isInitialized) {
            Logger.error(TAG, "rootlayout not init, ignore")
            return
        }
        Logger.logInfo(TAG, "showNetworkErrorView")
        shoppingViewModel.notifyLoadingFinished(ObjectShoppingViewModel.LoadingFinishAndSuccessStatus.LOADING_FAIL)
        // The selection is passed to the view model on failure, just as the no-content path does.
        shoppingViewModel.classifySelection(selectData)
        loadingView.visibility = View.GONE
        resultView.visibility = View.GONE
        netErrorView.visibility = View.VISIBLE
        // also hands the current item to updateContent and then nulls the field, so the duplicate
        // check does not swallow the retry.
        netErrorView.setImageClickListener { updateContent(selectData.also { selectData = null }) }
        noContentView.visibility = View.GONE
        drawerState.updateInnerContentAllHeight(-1)
    }

    private fun showNoContentView() {
        if (!::rootLayout.isInitialized) {
            Logger.error(TAG, "rootlayout not init, ignore")
            return
        }
        Logger.logInfo(TAG, "showNoContentView")
        // The web-view-disabled case gets its own status only when shopping is the only service
        // loading. Every other case reports LOADING_FAIL.
        if (!WebViewUtil.isWebViewEnabled() && loadingStrategy.isOnlyShoppingNeedLoading()) {
            shoppingViewModel.notifyLoadingFinished(ObjectShoppingViewModel.LoadingFinishAndSuccessStatus.LOADING_WEB_VIEW_FAIL)
        } else {
            shoppingViewModel.notifyLoadingFinished(ObjectShoppingViewModel.LoadingFinishAndSuccessStatus.LOADING_FAIL)
        }
        shoppingViewModel.classifySelection(selectData)
        loadingView.visibility = View.GONE
        resultView.visibility = View.GONE
        netErrorView.visibility = View.GONE
        noContentView.visibility = View.VISIBLE
        // Posting waits for layout, so the height is measured after the view becomes visible. The
        // isDestroyed check skips the update if the fragment is gone by then.
        noContentView.post {
            if (isDestroyed) {
                return@post
            }
            drawerState.updateInnerContentAllHeight(noContentView.height)
        }
    }

    private fun showResult() {
        if (!::rootLayout.isInitialized) {
            Logger.error(TAG, "rootlayout not init, ignore")
            return
        }
        Logger.logInfo(TAG, "showResult")
        shoppingViewModel.notifyLoadingFinished(ObjectShoppingViewModel.LoadingFinishAndSuccessStatus.LOADING_SUCCESS)
        // The statuses are read here before they are cleared below. Each part is shown only if its
        // service was part of the strategy and returned RESULT_VALID.
        updateShoppingContentVisibility(shoppingStatus == ServiceStatus.RESULT_VALID && loadingStrategy.isShoppingNeedLoading)
        // Called after updateShoppingContentVisibility, because in compound mode it may turn the
        // app bar back on after that call hid it.
        updateInnerFragmentVisibility(objectStatus == ServiceStatus.RESULT_VALID && loadingStrategy.isObjectRecognizeNeedLoading,
            shoppingStatus)
        loadingView.visibility = View.GONE
        resultView.visibility = View.VISIBLE
        netErrorView.visibility = View.GONE
        noContentView.visibility = View.GONE
        shoppingLoadingFinished = false
        objectLoadingFinished = false
        shoppingStatus = null
        objectStatus = null
        updateHeightAfterResult()
    }

    /**
     * Used when a single service decides the view. RESULT_VALID shows the result, NETWORK_INVALID
     * shows the error, and any other status shows no content.
     */
    private fun showByStatus(it: ServiceStatus){
        when(it){
            ServiceStatus.RESULT_VALID ->{
                showResult()
            }
            ServiceStatus.NETWORK_INVALID -> {
                showNetworkErrorView()
            }
            else -> showNoContentView()
        }
        shoppingLoadingFinished = false
        objectLoadingFinished = false
        shoppingStatus = null
        objectStatus = null
    }

    private fun hideResultViews() {
        resultView.visibility = View.INVISIBLE
        rootLayout.findViewById<RelativeLayout>(R.id.commodity_web_container).visibility = View.INVISIBLE
    }

    /**
     * Moves the object fragment only when it is not already under the tag for the current mode:
     * single when only object loading is needed, compound otherwise. The first call finds neither
     * tag and adds the initial instance without rebinding.
     */
    private fun updateChildFragment() {
        val currentSingleFragment = childFragmentManager.findFragmentByTag(SINGLE_LOAD_TAG)
        val currentCompoundFragment = childFragmentManager.findFragmentByTag(COMPOUND_LOAD_TAG)
        if (loadingStrategy.isOnlyObjectNeedLoading()) {
            if (currentSingleFragment == null) {
                Logger.logInfo(TAG, "SingleLoadFragment need add")
                updateObjectSingle(currentCompoundFragment)
            }
        } else {
            if (currentCompoundFragment == null) {
                Logger.logInfo(TAG, "CompoundLoadFragment need add")
                updateCompound(currentSingleFragment)
            }
        }
    }

    private fun updateCompound(fragment: Fragment?) {
        // commitNow applies the change synchronously, so the next findFragmentByTag call already
        // sees the new tag.
        childFragmentManager.beginTransaction().apply {
            fragment?.let {
                this.remove(it)
                // A fresh fragment is created because the removed instance cannot be added again
                // in the same transaction.
                bindObjectPresenter()
            }
            add(getCompoundContainerId(), objectFragment, COMPOUND_LOAD_TAG)
        }.commitNow()
    }

    private fun bindObjectPresenter() {
        objectFragment = ObjectFragment()
        objectPresenter = objectFragment.getController() as ElraVikPresenter
        objectPresenter?.bindRepository(shoppingViewModel.classifyRepository)
    }

    private fun updateObjectSingle(fragment: Fragment?) {
        childFragmentManager.beginTransaction().apply {
            fragment?.let {
                this.remove(it)
                bindObjectPresenter()
            }
            add(getObjectSingleContainerId(), objectFragment, SINGLE_LOAD_TAG)
        }.commitNow()
    }

    /**
     * Object-only height is the single container plus 12 dp with a navigation bar or 24 dp without
     * one. Otherwise it is the app bar plus the commodity web container. Both are measured in a
     * post, after layout.
     */
    private fun updateHeightAfterResult() {
        if (loadingStrategy.isOnlyObjectNeedLoading()) {
            val heightOffset = if (ScreenUtil.isNavigationBarShow()) {
                getDimensionFloat(R.dimen.ui_12_dp)
            } else {
                getDimensionFloat(R.dimen.ui_24_dp)
            }
            objectSingleContainer.post {
                Logger.logInfo(TAG, "showResult, isObjectLoadingAlone: true")
                drawerState.updateInnerContentAllHeight(objectSingleContainer.height + heightOffset.toInt())
            }
        } else {
            resultView.post {
                Logger.logInfo(TAG, "showResult, isObjectLoadingAlone: false")
                drawerState.updateInnerContentAllHeight(appBarLayout.height + commodityWebContainer.height)
            }
        }
    }

    private fun updateInnerFragmentVisibility(isVisible: Boolean, status: ServiceStatus?) {
        Logger.logInfo(TAG, "updateInnerFragmentVisibility isVisible: $isVisible")
        if (loadingStrategy.isOnlyObjectNeedLoading()) {
            rootLayout.findViewById<LinearLayout>(getObjectSingleContainerId()).visibility = if (!isVisible) View.GONE else View.VISIBLE
        } else {
            // Object content is shown but shopping is not valid, so the shopping title stays
            // hidden while the app bar is shown again to hold the object part.
            if (isVisible && status != ServiceStatus.RESULT_VALID) {
                shoppingTitleView.visibility = View.GONE
                appBarLayout.visibility = View.VISIBLE
            }
            rootLayout.findViewById<LinearLayout>(getCompoundContainerId()).visibility = if (!isVisible) View.GONE else View.VISIBLE
        }
    }

    private fun updateShoppingContentVisibility(isVisible: Boolean) {
        Logger.logInfo(TAG, "updateShoppingContentVisibility isVisible: $isVisible")
        rootLayout.findViewById<RelativeLayout>(R.id.commodity_web_container).visibility = if (isVisible) View.VISIBLE else View.GONE
        shoppingTitleView.visibility = if (isVisible) View.VISIBLE else View.GONE
        appBarLayout.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    private fun getObjectSingleContainerId(): Int = R.id.object_single_container

    private fun getCompoundContainerId(): Int = R.id.object_shopping_compound_container

    /**
     * Falls back to 0f when the fragment has no activity, so the height offset becomes zero.
     */
    private fun getDimensionFloat(resId: Int) = activity?.resources?.getDimension(resId) ?: 0f

    override fun getDrawerInitialConfig(): DrawerConfig {
        // Only a BitmapItem can pick the type. isEditable is checked before isFlipped, so an item
        // with both set still gets mode_shopping_new, and every other case falls back to that
        // string too.
        val data = initialSelectData as? BitmapItem
        val type = when {
            data != null ->
                when {
                    data.isEditable -> BaseAppUtil.getContext().getString(ElraVikR.string.mode_shopping_new)
                    data.isFlipped -> BaseAppUtil.getContext().getString(ElraVikR.string.object_detect)
                    else -> null
                } ?: BaseAppUtil.getContext().getString(ElraVikR.string.mode_shopping_new)
            else -> BaseAppUtil.getContext().getString(ElraVikR.string.mode_shopping_new)
        }

        return DrawerConfig(0, 0, 0, type, ::canOuterSheetMove)
    }

    override fun isNeedDrawerHeightAutoAdapter() = false

    /**
     * Affects the first load only if it is called before onCreateView, since that load takes this
     * field as is.
     */
    fun setLoadingStrategy(loadingStrategy: FragmentLoadingStrategy){
        Logger.logInfo(TAG, "set init load strategy, isObjectShow: ${loadingStrategy.isObjectRecognizeNeedLoading}, " +
                "isShoppingShow: ${loadingStrategy.isShoppingNeedLoading}")
        this.loadingStrategy = loadingStrategy
    }

    companion object {
        private const val TAG = "ObjectShoppingCompoundFragment"
        private const val SINGLE_LOAD_TAG = "single_load"
        private const val COMPOUND_LOAD_TAG = "compound_load"
    }
}

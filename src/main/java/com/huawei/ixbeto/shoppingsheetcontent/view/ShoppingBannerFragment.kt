/*
 * Shows shopping banners in a swipeable pager with a dot indicator, and reports exposures and
 * clicks for them. Banner lists arrive through the banner callback, which builds the adapter and
 * installs a page-change listener. Visibility changes, lifecycle events and page settles all move
 * a shared tracking period: startExposureTracking opens one, and reportPendingExposure closes it
 * at most once through the exposed flag. The layout is inflated lazily from the inflater saved in
 * onCreateView, so no view field may be touched before that call.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.mivenor.MivenorData
import app.mivenor.MivenorReporter
import app.log.Logger
import app.shop.view.ShopBannerCallback
import app.shop.view.ShopBannerView
import com.huawei.base.ui.observer.ViewTreeStateObserver
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingBannerBigDataReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.common.hagreport.business.BusinessBasicReporter
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.scanner.common.hagreport.business.BusinessReportData
import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData
import com.huawei.uikit.hwviewpager.widget.HwViewPager
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ShoppingBannerFragment : Fragment(), ShopBannerCallback {

    companion object {
        const val TAG = "ShoppingBannerFragment"
    }

    /**
     * Set in onCreateView; touching rootLayout, viewPager or indicator before then throws because
     * this property is still uninitialized.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Page whose exposure is being tracked; null until the first non-empty banner list arrives.
     */
    private var currentPosition: Int? = null
    private var bannerItems: List<ShopBannerItemData>? = null
    private var containerView: View? = null
    /**
     * Last computed visibility of the container; only a change in this value starts or ends a
     * tracking period.
     */
    private var containerVisible: Boolean = false
    /**
     * True once the current period's exposure has been sent; startExposureTracking clears it.
     */
    private var exposed: Boolean = false
    private var visibilityChecker: ShopBannerView? = null

    private val bigDataReporter: ShoppingBannerBigDataReporter by inject()
    private val basicReporter: BusinessBasicReporter by inject()
    private val exposureCalculator: BusinessExposureCalculator by inject()

    /**
     * Inflated with no parent, on first access, by whichever member reaches it first.
     */
    private val rootLayout: RelativeLayout by lazy {
        inflater.inflate(R.layout.shopping_marketing_banner_fragment, null) as RelativeLayout
    }

    private val viewPager: HwViewPager by lazy {
        rootLayout.findViewById(R.id.shopping_banner_viewpage)
    }

    private val indicator: HwDotsPageIndicator by lazy {
        rootLayout.findViewById(R.id.shopping_banner_navigate_indicator)
    }

    private var scrollObserver: ViewTreeStateObserver? = null

    /**
     * Touching rootLayout here forces inflation, so the result is never actually null.
     */
    @VisibleForTesting
    internal fun getContentView(): RelativeLayout? = rootLayout

    /**
     * Unregisters the same observer instance from both listener lists of the container saved in
     * onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        scrollObserver?.let {
            containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            containerView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView, $id")
        this.inflater = inflater
        // 适配屏幕宽度
        val layoutParams = viewPager.layoutParams
        val maxStartPadding = BaseAppUtil.getContext().resources
            .getDimension(HwSdkResourceUtil.getHwPadding(BaseAppUtil.getContext(), "androidhwext:attr/maxPaddingStart")).toInt()
        // Page height is a quarter of the bottom sheet width minus padding on both sides, e.g.
        // width 1080 and padding 24 give (1080 - 48) / 4 = 258; a missing bottom sheet counts as
        // width 0.
        layoutParams.height = (activity?.findViewById<ViewGroup>(R.id.bottom_sheet)?.width ?: 0).minus(maxStartPadding.times(2)) / 4
        viewPager.layoutParams = layoutParams

        // Visibility tracking exists only when a container is given; without it, onPause and the
        // scroll observer never report.
        container?.let {
            containerView = container
            containerVisible = isViewVisible(container)
            addVisibilityObserver(container)
        }
        return rootLayout
    }

    /**
     * Layout and scroll events both feed ViewTreeStateObserver, whose two end callbacks recompute
     * visibility the same way. The observer is tied to the view lifecycle scope.
     */
    private fun addVisibilityObserver(container: ViewGroup) {
        val callBack = object : ViewTreeStateObserver.StateChangedListener {
            override fun onScrollEnd() {
                Logger.logInfo(TAG, "onScrollEnd")
                updateContainerVisibleState(container)
            }

            override fun onGlobalEnd() {
                Logger.logInfo(TAG, "onGlobalEnd")
                updateContainerVisibleState(container)
            }
        }
        scrollObserver = ViewTreeStateObserver(callBack, viewLifecycleOwner.lifecycleScope)
        container.viewTreeObserver.apply {
            addOnGlobalLayoutListener(scrollObserver)
            addOnScrollChangedListener(scrollObserver)
        }
    }

    /**
     * Acts only on edges: hidden to visible opens a new tracking period, visible to hidden reports
     * the pending exposure.
     */
    private fun updateContainerVisibleState(view: View) {
        val viewVisible = isViewVisible(view)
        Logger.logInfo(TAG, "updateContainerVisibleState $containerVisible to $viewVisible")
        if (containerVisible == viewVisible) {
            return
        }
        containerVisible = viewVisible
        if (viewVisible) {
            startExposureTracking()
            return
        }
        reportPendingExposure()
    }

    /**
     * Needs both an unclipped part of the view on screen and a positive answer from the checker;
     * with no checker set, this is always false.
     */
    private fun isViewVisible(view: View): Boolean {
        val viewShown = view.getLocalVisibleRect(Rect())
        val bannerVisible = visibilityChecker?.isBannerVisible() ?: false
        return viewShown && bannerVisible
    }

    /**
     * Checks visibility afresh instead of reading containerVisible, so a pause while on screen
     * closes the period.
     */
    override fun onPause() {
        super.onPause()
        Logger.logInfo(TAG, "onPause, $id")
        indicator.stopAutoPlay()
        val container = containerView
        if (container != null && isViewVisible(container)) {
            reportPendingExposure()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.logInfo(TAG, "onResume, $id")
        // Opens a tracking period even before any banners have loaded.
        indicator.startAutoPlay()
        startExposureTracking()
    }

    override fun onBannersUpdated(banners: List<ShopBannerItemData>?) {
        Logger.logInfo(TAG, "showBanner, $id")
        // A null or empty list hides the banner through the same path as a refresh.
        if (banners.isNullOrEmpty()) {
            onBannerRefresh()
            Logger.logInfo(TAG, "banner data is empty")
            return
        }
        bannerItems = banners

        // The adapter is built only while attached to an activity, but the indicator is still
        // bound and autoplay still starts.
        activity?.let {
            val shopBannerAdapter = ShopBannerAdapter(it, banners, visibilityChecker, lifecycleScope)
            viewPager.adapter = shopBannerAdapter
            viewPager.contentDescription = banners[0].bannerDesc
            setPageChangeListener(banners)
            shopBannerAdapter.notifyDataSetChanged()
        }
        indicator.setViewPager(viewPager)
        indicator.startAutoPlay()
        // The first banner becomes the tracked page for the new list.
        currentPosition = 0
        startExposureTracking()

        // The indicator is hidden when there is a single banner, e.g. one item gives GONE.
        indicator.visibility = if (banners.size > 1) View.VISIBLE else View.GONE
        activity?.findViewById<FrameLayout?>(R.id.shopping_banner_container)?.visibility = View.VISIBLE
        rootLayout.visibility = View.VISIBLE
        // Sends one report per banner in the list, whether or not that banner is on screen.
        reportExposureBatch(banners)
    }

    /**
     * Builds one MivenorData per item, differing only by the item's abilityId.
     */
    private fun reportExposureBatch(list: List<ShopBannerItemData>) {
        list.forEach {
            MivenorReporter.report(
                MivenorData(
                    "exposure",
                    "2",
                    it.abilityId,
                    "0000000000",
                    ""
                )
            )
        }
    }

    override fun onBannerRefresh() {
        Logger.logInfo(TAG, "hideBanner, $id")
        // Closes the open period before hiding, but only if the container was last seen as
        // visible.
        if (containerVisible) {
            reportPendingExposure()
        }
        rootLayout.visibility = View.GONE
        activity?.findViewById<FrameLayout?>(R.id.shopping_banner_container)?.visibility = View.GONE
    }

    override fun onBannerJump(bannerItemData: ShopBannerItemData, position: Int, linkType: String) {
        reportClick(bannerItemData, position, linkType)
    }

    /**
     * selectedPosition holds the latest selected page. State 0 restarts autoplay and, if the page
     * changed, reports the outgoing page directly, bypassing the exposed flag, and the incoming
     * page to bigDataReporter. Both reports need the fragment and container to be visible. It then
     * tracks the new page and opens a new period even when hidden. State 1 stops autoplay.
     */
    private fun setPageChangeListener(items: List<ShopBannerItemData>) {
        viewPager.setOnPageChangeListener(object : HwViewPager.OnPageChangeListener {
            private var selectedPosition = 0
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    0 -> {
                        indicator.startAutoPlay()
                        if (currentPosition != selectedPosition) {
                            if (isVisible && containerVisible) {
                                currentPosition?.let { reportExposure(items, it) }
                                bigDataReporter.reportExposure(activity, items[selectedPosition])
                            }
                            currentPosition = selectedPosition
                            startExposureTracking()
                        }
                    }
                    1 -> indicator.stopAutoPlay()
                    else -> { }
                }
            }

            override fun onPageSelected(position: Int) {
                selectedPosition = position
                // Keeps the accessibility description in step with the shown banner.
                viewPager.contentDescription = items[position].bannerDesc
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    private fun reportClick(bannerItem: ShopBannerItemData, position: Int, linkType: String) {
        // The calculator copy is taken on the calling thread, before the coroutine runs, so a
        // later startExposureTracking cannot change what is sent.
        val calculator = exposureCalculator.copy()
        Logger.logInfo(TAG, "reportClick position: $position}")
        val reportData = createReportData(bannerItem)
        // Launched in lifecycleScope, so the report is dropped if the fragment is destroyed before
        // the coroutine starts.
        lifecycleScope.launch(Dispatchers.Main) {
            basicReporter.reportUse(reportData, linkType, calculator)
        }
    }

    private fun reportExposure(items: List<ShopBannerItemData>, position: Int) {
        val calculator = exposureCalculator.copy()
        Logger.logInfo(TAG, "reportExposure position: $position}")
        val reportData = createReportData(items[position])
        lifecycleScope.launch(Dispatchers.Main) {
            basicReporter.reportExposure(reportData, calculator)
        }
    }

    /**
     * Sends at most one exposure per tracking period, and only once both banners and a current
     * page exist.
     */
    private fun reportPendingExposure() {
        val (items, position) = bannerItems to currentPosition
        if (items != null && position != null && !exposed) {
            reportExposure(items, position)
            exposed = true
        }
    }

    /**
     * Copies only the tracking and monitoring fields the business reporter needs from the banner
     * item.
     */
    private fun createReportData(bannerItem: ShopBannerItemData): BusinessReportData {
        return with(bannerItem) {
            BusinessReportData(
                activityId = activityId,
                actionId = actionId,
                abilityId = abilityId,
                needReceipt = needReceipt,
                promotionTraceId = promotionTraceId,
                exposureMonitorLink = exposureMonitorLink,
                clickMonitorLink = clickMonitorLink
            )
        }
    }

    /**
     * Clears the flag and restarts the shared calculator together, so the next pending report
     * measures from this moment.
     */
    private fun startExposureTracking() {
        exposed = false
        exposureCalculator.startExposure()
    }

    /**
     * The checker reaches isViewVisible at once, but an adapter already built keeps the checker it
     * was given.
     */
    fun setVisibilityChecker(visibilityChecker: ShopBannerView?) {
        this.visibilityChecker = visibilityChecker
    }
}

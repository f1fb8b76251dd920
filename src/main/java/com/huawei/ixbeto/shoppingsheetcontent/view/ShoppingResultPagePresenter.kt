/*
 * Drives a shopping result page that shows one fragment per tab inside a container owned by the
 * parent view's fragment, and tracks the page's scroll state. bindDisplayData builds a fragment
 * for the chosen tab through the injected factory. It adds or shows that fragment, hides the
 * previous tab's fragment and hands over the provider result. It then records the tab and reports
 * an exposure event whose type also sets isH5Tab. Scroll listeners installed by clearView update
 * atTop and scrollOffset, which isChecked reads.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.log.Logger
import app.mivenor.MivenorData
import app.mivenor.MivenorReporter
import app.shopping.factory.ShoppingFragmentFactory
import app.shop.view.ProviderResultFilter
import app.shop.view.ShopDisplayView
import app.shop.view.ShoppingViewContract
import com.google.android.material.appbar.AppBarLayout
import com.huawei.base.ui.widget.hwscrollerview.HwNestedScrollerView
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shopcommonmodule.interfaces.ShoppingViewCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ShoppingResultPagePresenter(context: Context, private val layout: View, private val parentHolder: ShopDisplayView) : ShoppingViewContract, KoinComponent {
    private var currentTabName: String? = null
    /**
     * Resolved through Koin on first use, with the parent holder passed as the factory's
     * parameter.
     */
    private val resultFactory by inject<ShoppingFragmentFactory> { parametersOf(parentHolder) }
    private val scroller: HwNestedScrollerView by lazy {
        layout.findViewById<HwNestedScrollerView>(R.id.shopping_scroller)
    }

    private val appBarLayout: AppBarLayout by lazy {
        layout.findViewById<AppBarLayout>(R.id.app_bar_layout)
    }
    /**
     * Starts true so isChecked can pass before any scroll listener fires.
     */
    private var atTop: Boolean = true
    private var atBottom = false
    /**
     * Set by reportExposure on each bind that reaches it: true for an H5 provider result, false
     * otherwise, and returned by isLoaded.
     */
    private var isH5Tab :Boolean = true
    private var scrollOffset: Int = 0
    private var viewCallback: ShoppingViewCallback? = null

    /**
     * Returns with no change when tabName is empty, or when it equals the current tab and
     * forceRebind is true. Otherwise it builds a fragment from the tab's provider result, using an
     * empty BaseProviderResult when there is none. The tab is recorded and reported even when the
     * factory returns null.
     */
    override fun bindDisplayData(tabName: String?, displayData: ShoppingDisplayData, forceRebind: Boolean) {
        Logger.logInfo(TAG, "changeShoppingTab: $tabName")
        if (TextUtils.isEmpty(tabName) || (currentTabName == tabName && forceRebind)) {
            Logger.logInfo(TAG, "same type do not operate")
            return
        }
        viewCallback?.onChangeChannel(tabName, displayData.getProviderRect(tabName))
        val providerResult = displayData.getProviderResult(tabName).orElse(BaseProviderResult())
        val currentFragment = resultFactory.createFragment(providerResult)
        if (currentFragment != null) {
            val fragmentManager = parentHolder.getFragment().childFragmentManager
            val lastFragment = fragmentManager.findFragmentByTag(currentTabName)
            var transaction = parentHolder.getFragment().childFragmentManager.beginTransaction()
            val searchFragment = fragmentManager.findFragmentByTag(tabName)
            // No fragment is found under the current tab's tag, as on a first bind, so nothing is
            // hidden. commitNow attaches the fragment before acceptsResult runs.
            if (lastFragment == null) {
                Logger.logInfo(TAG, "first load fragment")
                transaction.add(R.id.shopping_result_page_container, currentFragment as Fragment, tabName).commitNow()
                val searchResult = displayData.getProviderResult(tabName)
                currentFragment.acceptsResult(searchResult)
            } else if (searchFragment == null) {
                transaction.hide(lastFragment).add(R.id.shopping_result_page_container, currentFragment as Fragment, tabName)
                    .commitNow()
                val searchResult = displayData.getProviderResult(tabName)
                currentFragment.acceptsResult(searchResult)
            } else {
                transaction.hide(lastFragment).show(searchFragment).commit()
                if (searchFragment is ProviderResultFilter) {
                    val searchResult = displayData.getProviderResult(tabName)
                    searchFragment.acceptsResult(searchResult)
                } else {
                    Logger.error(TAG, "currentFragment type error")
                }
            }
        }
        currentTabName = tabName
        reportExposure(displayData, tabName ?: "")
    }

    override fun setViewCallback(viewCallback: ShoppingViewCallback?) {
        this.viewCallback = viewCallback
    }

    override fun clearView() {
        if (CustomConfigurationUtil.isChineseZone()) {
            initScrollListeners()
        }
    }

    /**
     * True only when the scroller is at its top and the app bar offset is 0.
     */
    override fun isChecked(): Boolean {
        return atTop && scrollOffset == 0
    }

    override fun isLoaded(): Boolean {
        return isH5Tab
    }

    /**
     * Hides the fragment without removing it, so a later bind to this tab takes the reuse path.
     */
    override fun reload() {
        Logger.logInfo(TAG, "hide current fragment, tab is: $currentTabName")
        val fragmentManager = parentHolder.getFragment().childFragmentManager
        val lastFragment = fragmentManager.findFragmentByTag(currentTabName)
        lastFragment?.let {
            fragmentManager.beginTransaction().hide(it).commit()
        }
    }

    /**
     * Looks the provider result up again, falling back to an empty BaseProviderResult, and reports
     * the provider's ability id with the data code.
     */
    private fun reportExposure(data: ShoppingDisplayData, tabName: String) {
        val providerResult = data.getProviderResult(tabName).orElse(BaseProviderResult())
        // H5结果上报类型为4，其余为3
        val reportType: String = if (providerResult is H5ProviderResult) {
            isH5Tab = true
            "4"
        } else {
            isH5Tab = false
            "3"
        }
        val reportInfo = MivenorData("exposure", reportType, providerResult.providerInfo.hagAbilityId, data.code, "")
        MivenorReporter.report(reportInfo)
    }

    /**
     * Each call adds one more offset listener to the app bar.
     */
    private fun initScrollListeners() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // 记录AppBarLayout的垂直偏移
            scrollOffset = verticalOffset
        })
        scroller.setScrollChangedListener(object : HwNestedScrollerView.ScrollChangedListener {
            override fun onTopReached() {
                atTop = true
                atBottom = false
            }

            override fun onBottomReached() {
                atTop = false
                atBottom = true
                // Reaching the bottom is the only scroll event passed on to the view callback.
                viewCallback?.onScrollAtBottom()
            }

            override fun onMiddleReached() {
                atTop = false
                atBottom = false
            }
        })

        // Runs later on the UI thread, so a scroller that already sits below the top without
        // having reported it still clears atTop.
        scroller.post {
            if (scroller.scrollY != 0) {
                atTop = false
            }
        }
    }

    companion object {
        private const val TAG = "ShoppingResultPagePresenter"
    }
}

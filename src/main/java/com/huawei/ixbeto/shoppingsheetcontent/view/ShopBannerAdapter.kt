/*
 * Supplies the pages of a banner pager from a list of ShopBannerItemData. The constructor inflates
 * one image page for each item whose commercialType is not "PPS", loads its image with rounded
 * corners, and wires a click that passes the item to the ShopBannerView. All pages live in
 * viewList, whose size is the page count. instantiateItem and destroyItem look pages up there by
 * position. addPpsBannerView instead fetches a native ad view in the given coroutine scope,
 * appends it, refreshes the pager and reports a display trace.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.nativead.NativeAdProvider
import app.clicks.JitterClickFilter
import app.image.ImageLoader
import app.log.Logger
import app.shop.view.ShopBannerView
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingBannerBigDataReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 电商Banner适配器
 */
class ShopBannerAdapter(context: Context, list: List<ShopBannerItemData>, shopBannerView: ShopBannerView?,
        private val coroutineScope: CoroutineScope)
    : HwPagerAdapter(), KoinComponent {
    /**
     * Pages in display order. getCount, instantiateItem and destroyItem all read it by position,
     * and addPpsBannerView appends to it from inside the coroutine.
     */
    private val viewList: ArrayList<View> = ArrayList(3)
    /**
     * Resolved by route on first use. It is null when the route does not yield a NativeAdProvider,
     * and then no ad is loaded.
     */
    private val ppsBannerViewFetcher: NativeAdProvider? by lazy {
        ARouter.getInstance().build("/PpsDownload/PPSBanner/View")
                .navigation() as? NativeAdProvider
    }
    private val bigDataReporter: ShoppingBannerBigDataReporter by inject()

    init {
        val length = list.size
        for (i in 0 until length) {
            Logger.debug(TAG, "commercialType = ${list[i].commercialType}")
            if (list[i].commercialType == "PPS") {
                //此处不处理
                Logger.logInfo(TAG, "commercialType PPS")
            } else {
                addBannerView(context, list, i, shopBannerView)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(viewList[position])
    }

    private fun addBannerView(context: Context, list: List<ShopBannerItemData>, i: Int,
            shopBannerView: ShopBannerView?) {
        Logger.debug(TAG, "list[i].imgUrl ${list[i].imgUrl}")
        // Inflated with no parent; the page is attached only when instantiateItem adds it to the
        // pager container.
        val view = LayoutInflater.from(context).inflate(R.layout.banner_item, null, false)
        val imageView = view.findViewById<ImageView>(R.id.picture_display_image)
        ImageLoader.newRequest(context).apply {
            loadUrl(list[i].imgUrl)
            roundedCorners(context.resources.getDimensionPixelSize(R.dimen.emui_corner_radius_large))
            into(imageView)
        }
        // i is the item's index in list, not in viewList, so the two differ once PPS items before
        // it have been skipped.
        imageView.setOnClickListener(BannerItemClickListener(shopBannerView, list, i))
        view.tag = list[i].imgUrl
        viewList.add(view)
    }

    private fun addPpsBannerView(context: Context, item: ShopBannerItemData) {
        coroutineScope.launch {
            // Yields null if loading takes longer than TIME_OUT or there is no provider; in either
            // case the coroutine ends without adding a page.
            val ppsAdDataList = withTimeoutOrNull(TIME_OUT) { ppsBannerViewFetcher?.loadNativeAds(
                    context, item.hagAdContent) }
            Logger.logInfo(TAG, "ppsAdDataList.size = ${ppsAdDataList?.size}")
            if (ppsAdDataList.isNullOrEmpty()) {
                return@launch
            }
            Logger.logInfo(TAG, "Add pps banner view")
            // Only the first ad is shown. It is appended after all existing pages, and
            // notifyDataSetChanged lets the pager pick up the new count.
            val view = ppsAdDataList[0].view
            if (view != null) {
                viewList.add(view)
                notifyDataSetChanged()
                val traceId = OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getUdid())
                val contentId = ppsAdDataList[0].contentId.toString()
                val displayTime = System.currentTimeMillis()
                bigDataReporter.reportBannerTrace(traceId, contentId, item.commercialType,
                        ppsAdDataList[0].packageName.toString(), displayTime)
            }
        }
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position outside viewList gets a fresh empty View, which is not added to the
        // container.
        if (position < viewList.size && position >= 0) {
            container.addView(viewList[position])
            return viewList[position]
        } else {
            Logger.warn(TAG, "instantiateItem index out of bound, returned 0th view.")
            return View(BaseAppUtil.getContext())
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself, so reference identity is the match.
        return view === `object`
    }

    // banner项点击监听器
    private class BannerItemClickListener(private val shopBannerView: ShopBannerView?,
            private val list: List<ShopBannerItemData>, private val index: Int) :
            JitterClickFilter(400L) {
        override fun onSingleTap() {
            // Nothing happens when no ShopBannerView was given.
            shopBannerView?.showBannerItem(list[index], index)
        }
    }

    companion object {
        private const val TAG: String = "ShopBannerAdapter"

        // PPS广告加载超时时间
        private const val TIME_OUT = 1000L
    }
}

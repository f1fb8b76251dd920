/*
 * Connects a shop banner presenter to a ShopBannerCallback view, picking stored marketing banners
 * for a store channel and turning banner clicks into jumps. The view stays null until attachView
 * runs, and every view call before then is skipped. changeChannel reads the banner JSON from
 * preferences on the IO dispatcher, caches it, and keeps entries whose content equals the store id
 * and whose time window holds the current moment. showBannerItem builds a jump request for the
 * wrapped presenter and reports the click.
 */
package com.huawei.ixbeto.shoppingsheetcontent.contract

import android.text.TextUtils
import app.util.JsonUtil
import app.log.Logger
import app.shop.view.ShopBannerCallback
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopBannerView
import com.huawei.common.jumpstrategy.JumpListener
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingBannerBigDataReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingBannerPresenter(
    private val shoppingPresenter: ShopBannerPresenter,
    private val coroutineScope: CoroutineScope
) : KoinComponent, ShopBannerView {

    private var view: ShopBannerCallback? = null

    /**
     * This stays null after an empty stored string, so the next channel change reads the
     * preference again.
     */
    private var banners: List<ShopBannerItemData>? = null

    private val bigDataReporter: ShoppingBannerBigDataReporter by inject()

    override fun isBannerVisible(): Boolean {
        return shoppingPresenter.isBannerShown()
    }

    override fun showBannerItem(bannerItemData: ShopBannerItemData, position: Int) {
        var jumpUriPackageName =
            PackageManagerUtil.getPackageWithCloudPackageString(
                BaseAppUtil.getContext(),
                bannerItemData.packageName
            )
        Logger.debug(TAG, "jump packageName:$jumpUriPackageName")
        val jumpListener = object : JumpListener {
            override fun onJump(linkType: String) {
                Logger.logInfo(TAG, "onClickBanner onJump type: $linkType")
                view?.onBannerJump(bannerItemData, position, linkType)
            }
        }
        val jumpStrategyBean = JumpStrategyBean.Builder()
            .setUrl(bannerItemData.h5Link)
            .setDeepLinkUrl(bannerItemData.deepLink)
            .setHagAbilityId(bannerItemData.abilityId)
            .setPackageName(jumpUriPackageName)
            .setResourceType("2")
            .setJumpListener(jumpListener)
            .build()
        shoppingPresenter.handleJump(jumpStrategyBean)
        bigDataReporter.reportClick(BaseAppUtil.getContext(), bannerItemData)
    }

    fun attachView(view: ShopBannerCallback) {
        Logger.logInfo(TAG, "init")
        this.view = view
    }

    /**
     * Returns the launched Job so callers can cancel or join it. The view is told to refresh
     * before the store id is checked, so an empty id still triggers onBannerRefresh but no banner
     * update.
     */
    fun changeChannel(storeId: String?): Job {
        return coroutineScope.launch(Dispatchers.Main) {
            Logger.debug(TAG, "storeId: $storeId")
            view?.onBannerRefresh()
            if (TextUtils.isEmpty(storeId)) {
                Logger.logInfo(TAG, "storeId is empty")
                return@launch
            }
            // The cache is filled at most once while it is non-null, so later changes to the
            // stored banner data are not picked up.
            if (banners == null) {
                banners = coroutineScope.async(Dispatchers.IO) {
                    val bannerDataStr =
                        PreferenceUtil.readString(SHOPPING_MARKETING_BANNER_DATA_KEY, "")
                    Logger.debug(TAG, "bannerdataStr: $bannerDataStr")
                    if (!TextUtils.isEmpty(bannerDataStr)) {
                        JsonUtil.fromJsonArray(
                            bannerDataStr,
                            ShopBannerItemData::class.java
                        )
                    } else {
                        null
                    }
                }.await()
            }
            // Example: with cached banners whose content is "A", "A" and "B", storeId "A" keeps
            // the first two, and the time filter then drops any outside their window. An empty
            // cache yields null, which is passed to the view unchanged.
            val channelBanners = banners?.filter { bannerItemData -> TextUtils.equals(storeId, bannerItemData.content) }
                ?.filter { bannerItemData ->
                    isWithinTimeRange(bannerItemData.applyTime, bannerItemData.expiredTime)
                }
            view?.onBannersUpdated(channelBanners)
            // onResume2 runs only when at least one banner survives both filters.
            if (!channelBanners.isNullOrEmpty()) {
                shoppingPresenter.onResume2()
            }
        }
    }

    /**
     * Both bounds are exclusive: a banner is shown only after its apply instant and is hidden from
     * its expiry instant on. A missing bound or an unparsable date makes the banner invalid.
     * Parsing uses the device's default time zone.
     */
    private fun isWithinTimeRange(startTime: String?, endTime: String?): Boolean {
        if (startTime == null || endTime == null) {
            Logger.error(TAG, "resolve json data error!")
            return false
        }
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startdate: Date = sdf.parse(startTime)
            val enddate: Date = sdf.parse(endTime)
            Logger.debug(TAG, "startdate: $startdate enddate: $enddate")
            if ((System.currentTimeMillis() > startdate.time) && (System.currentTimeMillis() < enddate.time)) {
                true
            } else false
        } catch (e: ParseException) {
            Logger.error(TAG, "resolve json data error!")
            false
        }
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    private companion object {
        private const val TAG = "ShoppingBannerPresenter"
        private const val SHOPPING_MARKETING_BANNER_DATA_KEY = "shopping_marketing_banner_data"
    }
}

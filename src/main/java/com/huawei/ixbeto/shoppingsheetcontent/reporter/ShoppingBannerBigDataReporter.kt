/*
 * Reports analytics for shopping banners. reportClick and reportExposure both pass through
 * reportBannerEvent, which builds an ordered map of banner fields, derives place and link-type
 * codes, and sends event "4017" through a lazily injected HiAnalyticsReporterManager.
 * reportBannerTrace works on its own path: it sends a JSON record with id 4020 through
 * BasicReporterUtil, using the application context.
 */
package com.huawei.ixbeto.shoppingsheetcontent.reporter

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import app.util.FlagUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedHashMap

class ShoppingBannerBigDataReporter : KoinComponent {
    private val reportManagerLazy = inject<HiAnalyticsReporterManager>()

    private val reportManager: HiAnalyticsReporterManager
        get() = reportManagerLazy.value

    /**
     * Precedence example: with a package that is set but not installed, a deeplink set and linkUrl
     * empty, the result is "3". Code "1" needs a non-empty package that isAppAvailable accepts and
     * a non-empty deeplink.
     */
    private fun getLinkType(context: Context, packageName: String?, deeplink: String?, linkUrl: String?): String {
        return when {
            !TextUtils.isEmpty(packageName) && PackageManagerUtil.isAppAvailable(context, packageName) && !TextUtils.isEmpty(deeplink) -> "1"
            !TextUtils.isEmpty(linkUrl) -> "2"
            else -> "3"
        }
    }

    /**
     * Matches the banner content exactly: the four listed values map to "1" through "4", and any
     * other text, including empty, maps to "-1".
     */
    private fun getPlaceCode(place: String): String {
        return when (place) {
            "\u534E\u4E3A\u5546\u57CE" -> "1"
            "\u6D77\u5916\u7535\u5546" -> "2"
            "\u4EAC\u4E1C" -> "3"
            "\u6DD8\u5B9D" -> "4"
            else -> "-1"
        }
    }

    private fun reportBannerEvent(context: Context?, data: ShopBannerItemData?, actionType: String) {
        // If any condition fails, the event is dropped silently and nothing signals it.
        if (CustomConfigurationUtil.isChineseZone() && FlagUtils.isLegacyMode() && context != null && data != null) {
            // LinkedHashMap keeps insertion order, so the keys are sent in the order they are
            // written here.
            val reportDataMap = LinkedHashMap<String, String>()
            reportDataMap["activityId"] = data.activityId
            reportDataMap["actionId"] = data.actionId
            reportDataMap["abilityId"] = data.abilityId
            reportDataMap["actionType"] = actionType
            reportDataMap["place"] = getPlaceCode(data.content)
            // The resolved package name, not data.packageName, feeds both the link type and the
            // "package" field.
            val packageName = PackageManagerUtil.getPackageWithCloudPackageString(context, data.packageName)
            Logger.debug(TAG, "report packageName:$packageName")
            Logger.debug(TAG, "report bannerName:${data.bannerName}")
            reportDataMap["linkType"] = getLinkType(context, packageName, data.deepLink, "")
            reportDataMap["contentId"] = data.contentId
            reportDataMap["name"] = data.bannerName
            reportDataMap["package"] = packageName
            reportManager.reportEventMsg("4017", reportDataMap)
        }
    }

    fun reportClick(context: Context?, data: ShopBannerItemData?) {
        reportBannerEvent(context, data, "click")
    }

    /**
     * Unlike the banner events, this report has no zone, mode or null checks; time is sent as a
     * decimal string.
     */
    fun reportBannerTrace(traceId: String, contentId: String, commercialType: String, packageName: String, time: Long) {
        val context = BaseAppUtil.getContext()
        val json = JSONObject()
        json.put("trace_Id", traceId)
        json.put("contentId", contentId)
        json.put("commercialType", commercialType)
        json.put("packageName", packageName)
        json.put("time", time.toString())
        BasicReporterUtil.report(context, 4020, json)
    }

    fun reportExposure(context: Context?, data: ShopBannerItemData?) {
        reportBannerEvent(context, data, "exposure")
    }

    companion object {
        private const val TAG = "ShoppingBannerBigDataReporter"
    }
}

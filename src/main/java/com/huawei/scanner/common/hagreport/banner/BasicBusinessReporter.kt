/*
 * Reports a commercial banner exposure or click. It first calls the matching monitor link through
 * the injected EasterlyMonitorWrapper. It then builds a JSON body and sends it with a HagReport
 * fetched from Koin, returning that call's result. Banners that are not commercial stop early with
 * null and trigger neither step.
 */
package com.huawei.scanner.common.hagreport.banner

import android.content.Context
import com.google.gson.GsonBuilder
import app.log.Logger as BaseLogger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.hagreport.HagReport
import com.huawei.scanner.common.hagreport.easterly.EasterlyMonitorWrapper
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BasicBusinessReporter : BusinessReporter, KoinComponent {
    private val easterlyMonitorWrapper: EasterlyMonitorWrapper by inject()
    override suspend fun report(context: Context, actionType: String, data: BannerReportData): Int? {
        BaseLogger.info(TAG, "report, actionType=$actionType")
        // Returning null here means callers get no request result, not a failure.
        if (!data.commercialFlag) {
            BaseLogger.info(TAG, "report, commercialFlag=false, return")
            return null
        }
        // Any action type other than EXPOSURE, not only USE, is sent to the click monitor link.
        if (actionType == BusinessReporter.ACTION_TYPE_EXPOSURE) {
            easterlyMonitorWrapper.callEasterlyMonitor(data.exposureMonitorLink, actionType)
        } else {
            easterlyMonitorWrapper.callEasterlyMonitor(data.clickMonitorLink, actionType)
        }
        val requestBodyStr = assembleRequestBodyString(context, actionType, data)
        // HagReport is looked up on each call rather than injected once like the monitor wrapper.
        return get<HagReport>().request(requestBodyStr)
    }

    private fun assembleRequestBodyString(context: Context, actionType: String, data: BannerReportData): String {
        val deviceType = if (ScreenUtil.isPad()) DEVICE_TYPE_PAD else DEVICE_TYPE_PHONE
        // DEEPLINK needs both the target package to be available and a non-empty deep link;
        // otherwise H5 is reported even if a deep link is set.
        val linkType = if (PackageManagerUtil.isAppAvailable(context, data.packageName) &&
            data.deepLink.isNotEmpty()) LINK_TYPE_DEEPLINK else LINK_TYPE_H5

        val endpoint = mapOf(
            "device" to mapOf("deviceId" to OsInfoUtil.getUuid(), "deviceType" to deviceType),
            "locale" to (Locale.getDefault().language + "_" + Locale.getDefault().country))
        // There is always exactly one receipt, for this banner's activity.
        val receiptList = listOf(mapOf("activityId" to data.activityId,
            "receiptType" to "BANNER_PROMOTION",
            "actionType" to actionType,
            "linkType" to linkType))
        val requestBody = mapOf("endpoint" to endpoint, "receiptList" to receiptList)
        return GsonBuilder().create().toJson(requestBody)
    }

    companion object {
        private const val TAG = "BasicBusinessReporter"
        const val LINK_TYPE_H5 = "H5"
        const val LINK_TYPE_DEEPLINK = "DEEPLINK"
        const val DEVICE_TYPE_PHONE = 0
        const val DEVICE_TYPE_PAD = 2
    }
}

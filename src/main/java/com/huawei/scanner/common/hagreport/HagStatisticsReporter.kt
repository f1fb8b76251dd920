/*
 * Serializes a statistics bean to JSON with Gson and posts it to the promotion statistics
 * endpoint, logging the status code. Unlike the receipt sender it returns nothing, so the outcome
 * appears only in the log. A missing API skips the request, and any exception is caught and
 * logged, so callers never see a failure.
 */
package com.huawei.scanner.common.hagreport

import app.host.router.HostFetchProxy
import app.log.Logger
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.common.hagreport.bean.HagStatisticsBean
import com.huawei.scanner.common.hagrequest.HagRequest
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import java.io.IOException

class HagStatisticsReporter {
    companion object {
        private const val TAG = "HagStatisticsReporter"

        const val LINK_TYPE_H5 = "H5"
        const val LINK_TYPE_DEEPLINK = "DEEPLINK"

        const val ACTION_TYPE_EXPOSURE = "EXPOSURE"
        const val ACTION_TYPE_USE = "USE"
    }

    /**
     * A null result from Gson becomes an empty string, so a request is still sent with no JSON
     * content.
     */
    private fun getBody(reportBean: HagStatisticsBean): String {
        return GsonUtils.toJson(reportBean, HagStatisticsBean::class.java) ?: ""
    }

    suspend fun reportStatistics(
        statisticsBean: HagStatisticsBean
    ) {
        Logger.logInfo(TAG, "request")
        try {
            // The host is looked up for the statistics path on every call; a null API logs a null
            // result and sends nothing.
            val api = HwNetWorkApi.createApi(HagReportApi::class.java, HostFetchProxy.getGrsHost(HagReportApi.PATH_PROMOTION_REPORT))
            val response = api
                ?.reportPromotionStatistics(
                    HagRequest.head,
                    RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), getBody(statisticsBean))
                )?.execute()
            Logger.logInfo(TAG, "request, result=${response?.code}")
        } catch (e: IOException) {
            Logger.error(TAG, "request IOException: ${e.message}")
        } catch (e: Exception) {
            Logger.error(TAG, "request Exception : ${e.message}")
        }
    }
}

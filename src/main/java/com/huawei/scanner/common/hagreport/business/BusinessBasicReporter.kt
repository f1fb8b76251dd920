/*
 * Sends banner-promotion exposure and use receipts through a HagReport injected by Koin. Both
 * public suspend methods return early unless the data's needReceipt is set. Otherwise report
 * builds a HagReceiptBean with a single receipt holding the calculator's area and duration and the
 * current UTC time, turns it into JSON with Gson, and passes the string to hagReport.request on
 * the IO dispatcher. The calculator is read while the body is built, so the reported duration runs
 * from startExposure up to that moment.
 */
package com.huawei.scanner.common.hagreport.business

import androidx.annotation.VisibleForTesting
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.common.hagreport.HagReport
import com.huawei.scanner.common.hagreport.bean.HagEndpoint
import com.huawei.scanner.common.hagreport.bean.HagReceiptBean
import java.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BusinessBasicReporter : KoinComponent {
    companion object {
        private const val TAG = "BusinessBasicReporter"

        @VisibleForTesting
        internal const val ACTION_TYPE_EXPOSURE = "EXPOSURE"

        @VisibleForTesting
        internal const val ACTION_TYPE_USE = "USE"

        @VisibleForTesting
        internal const val LINK_TYPE_DEEPLINK = "DEEPLINK"

        @VisibleForTesting
        internal const val LINK_TYPE_APPLINK = "APPlink"
    }

    /**
     * Resolved from Koin lazily, on first access.
     */
    private val hagReport: HagReport by inject()

    /**
     * If GsonUtils.toJson returns null, an empty string is sent as the request body.
     */
    private fun assembleRequestBody(
        data: BusinessReportData,
        actionType: String,
        linkType: String,
        calculator: BusinessExposureCalculator
    ): String =
        GsonUtils.toJson(
            HagReceiptBean(
                HagEndpoint.endpoint,
                listOf(
                    HagReceiptBean.Receipt(
                        data.activityId,
                        "BANNER_PROMOTION",
                        actionType,
                        linkType,
                        data.abilityId,
                        data.promotionTraceId,
                        calculator.exposureArea,
                        calculator.exposureDuration,
                        Clock.systemUTC().millis()
                    )
                )
            )
        ) ?: ""

    /**
     * Building the body and making the request both run on Dispatchers.IO, off the caller's
     * thread; the value of hagReport.request is returned.
     */
    private suspend fun report(
        data: BusinessReportData,
        actionType: String,
        linkType: String,
        calculator: BusinessExposureCalculator
    ) = withContext(Dispatchers.IO) {
        hagReport.request(assembleRequestBody(data, actionType, linkType, calculator))
    }

    suspend fun reportExposure(data: BusinessReportData, calculator: BusinessExposureCalculator) {
        Logger.logInfo(TAG, "reportExposure, duration: ${calculator.exposureDuration}")
        if (!data.needReceipt) {
            Logger.logInfo(TAG, "reportExposure not needReceipt, return")
            return
        }
        // Exposure receipts always carry an empty link type.
        report(
            data = data,
            actionType = ACTION_TYPE_EXPOSURE,
            linkType = "",
            calculator = calculator,
        )
    }

    suspend fun reportUse(
        data: BusinessReportData,
        linkType: String,
        calculator: BusinessExposureCalculator
    ) {
        Logger.logInfo(TAG, "reportUse, duration: ${calculator.exposureDuration}")
        if (!data.needReceipt) {
            Logger.logInfo(TAG, "reportUse not needReceipt, return")
            return
        }
        // String.replace is case-sensitive and replaces every occurrence, so "APPlink" becomes
        // "DEEPLINK", while "APPLINK" or any other value is sent unchanged.
        report(
            data = data,
            actionType = ACTION_TYPE_USE,
            linkType = linkType.replace(LINK_TYPE_APPLINK, LINK_TYPE_DEEPLINK),
            calculator = calculator
        )
    }
}

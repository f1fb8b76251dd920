package com.huawei.scanner.basicmodule.util.report

import android.text.TextUtils

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager

import app.log.Logger
import app.util.PackageUtil

import kotlin.jvm.JvmStatic

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * class to report data to OpsAnalytics, or call functions for reporting.
 *
 */
class OpsReporterUtil {
    /**
     * Companion is a KoinComponent so the static report functions can resolve
     * HiAnalyticsReporterManager through get().
     */
    companion object : KoinComponent {
        private const val TAG = "OpsReporterUtil"

        private const val TIME_MILLIS_ONE_SECOND = 1000

        private const val TIME_MINUTES_OR_SECONDS = 60

        // if card has digest data.
        @JvmStatic
        var hasDigestData = false

        /**
         * Process-wide value shared by every caller; it is only stored here, and nothing in this
         * class reads it.
         */
        @JvmStatic
        var startOcrTime = 0L

        /**
         * record date if component hwcloudcard's time of card render using
         *
         * @param startTime start of card render.
         * @param result of card render using.
         */
        @JvmStatic
        fun hwCloudCardRenderOpsReport(startTime: Long, result: Int) {
            // LinkedHashMap keeps the keys in insertion order, so the report fields go out in the
            // order they are added.
            val reportDataMap: MutableMap<String, String> = LinkedHashMap()
            reportDataMap["traceID"] = BaseAppUtil.getTraceId()
            val coreStartTimeString = startTime.toString()
            reportDataMap["startTime"] = coreStartTimeString
            // Elapsed time is measured when this call runs, so call it right after rendering ends;
            // for example, a start 1500 ms earlier gives runTime "1500".
            val time = System.currentTimeMillis() - startTime
            reportDataMap["runTime"] = time.toString()
            val outCome = result.toString()
            reportDataMap["result"] = outCome
            val subOutCome = result.toString()
            reportDataMap["detailResult"] = subOutCome
            val hiAnalyticsReportManager = get<HiAnalyticsReporterManager>()
            hiAnalyticsReportManager.reportEventMsg(ConstantValue.OPS_HIVISION_JS_CARD_SHOWN, reportDataMap)
        }

        /**
         * record data if component hwcloudcard's time of card download.
         *
         * @param startTime start of card download.
         * @param cardId id of card as well as resource id.
         * @param size size of card that downloaded.
         * @param serverUrl server url while downloading resources.
         * @param result of card download.
         */
        @JvmStatic
        fun cardDownloadOpsReport(
            startTime: Long,
            cardId: String,
            size: String,
            serverUrl: String,
            result: Int
        ) {
            // All fields are strings; size and serverUrl are passed through as given.
            val reportDataMap: MutableMap<String, String> = LinkedHashMap()
            reportDataMap["traceID"] = BaseAppUtil.getTraceId()
            reportDataMap["serverUrl"] = serverUrl
            reportDataMap["startTime"] = startTime.toString()
            // runTime counts from startTime up to this call, so call it as soon as the download
            // ends.
            val time = System.currentTimeMillis() - startTime
            reportDataMap["runTime"] = time.toString()
            reportDataMap["cardID"] = cardId
            reportDataMap["sizeDownload"] = size
            val outCome = result.toString()
            reportDataMap["result"] = outCome
            val subOutCome = result.toString()
            reportDataMap["detailResult"] = subOutCome
            val hiAnalyticsReportManager = get<HiAnalyticsReporterManager>()
            hiAnalyticsReportManager.reportEventMsg(ConstantValue.OPS_HIVISION_JS_CARD_DOWNLOAD, reportDataMap)
        }

        /**
         * record time if grs process.
         *
         * @param startTime grs process start time.
         * @param runTime grs process run time.
         * @param errorMessage the url the grs process found; empty when it failed.
         * @param type type of grs process, "OPERATION" is not reported.
         */
        @JvmStatic
        fun grsProcessOpsReport(startTime: Long, runTime: Long, errorMessage: String?, type: String?) {
            // "OPERATION" runs are logged and never reported.
            if (TextUtils.equals(type, "OPERATION")) {
                Logger.logInfo(TAG, "init HiAnalytics sdk, just return")
                return
            }
            val result = if (TextUtils.isEmpty(errorMessage)) -1 else 0
            val reportDataMap: MutableMap<String, String> = LinkedHashMap()
            // Unlike the card reports, runTime is given by the caller, not measured here.
            reportDataMap["startTime"] = startTime.toString()
            reportDataMap["runTime"] = runTime.toString()
            reportDataMap["result"] = result.toString()
            reportDataMap["detailResult"] = result.toString()
            // The event id depends on the running package: "com.huawei.scanner" reports 710009,
            // "com.huawei.ixbeto" reports 720007, and any other package only logs.
            when {
                PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner") -> {
                    val hiAnalyticsReportManager = get<HiAnalyticsReporterManager>()
                    hiAnalyticsReportManager.reportEventMsg(ConstantValue.OPS_HIVISION_GRS_REQUEST, reportDataMap)
                }
                PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.ixbeto") -> {
                    val hiAnalyticsReportManager = get<HiAnalyticsReporterManager>()
                    hiAnalyticsReportManager.reportEventMsg(
                            ConstantValue.OPS_IXBETO_GRS_REQUEST, reportDataMap)
                }
                else -> Logger.logInfo(TAG, "invalid packageName")
            }
        }

        /**
         * record data of code scan rule update.
         */
        @JvmStatic
        fun codeScanUpdateRuleOpsReport(fromHours: Long, toHours: Long, result: Int) {
            // Hours are turned into milliseconds (60 * 60 * 1000 = 3,600,000 per hour), so toHours
            // = 2 gives 7,200,000. The sum is Long because toHours is Long.
            val startTimeStamp = toHours * TIME_MINUTES_OR_SECONDS * TIME_MINUTES_OR_SECONDS * TIME_MILLIS_ONE_SECOND
            val endTimeStamp = System.currentTimeMillis()
            val reportDataMap: MutableMap<String, String> = LinkedHashMap()
            // Span between the two hour marks in ms; for example, fromHours 5 and toHours 8 give
            // 10,800,000.
            reportDataMap["interval"] =
                    ((toHours - fromHours) * TIME_MINUTES_OR_SECONDS * TIME_MINUTES_OR_SECONDS * TIME_MILLIS_ONE_SECOND).toString()
            reportDataMap["startTime"] = startTimeStamp.toString()
            // Elapsed time from the toHours mark up to now; it only makes sense if toHours is
            // counted on the same epoch as currentTimeMillis.
            reportDataMap["runTime"] = (endTimeStamp - startTimeStamp).toString()
            reportDataMap["result"] = result.toString()
            reportDataMap["detailResult"] = result.toString()

            val hiAnalyticsReportManager = get<HiAnalyticsReporterManager>()
            hiAnalyticsReportManager.reportEventMsg(ConstantValue.OPS_HIVISION_CODESCAN_UPDATE_RULE, reportDataMap)

        }
    }
}

/*
 * Sends analytics for a banner being shown or clicked, on the IO dispatcher of a scope supplied by
 * the caller. Each public call builds a JSON message with getReportMessage and passes it to
 * BasicReporterUtil with event id 602. It then sends a ReportEvent through EventSender with the
 * same action type. The launched Job is returned, so callers can wait for or cancel a report.
 */
package com.huawei.ixbeto.textdetectmodule.banner

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.huawei.hag.abilitykit.proguard.EventSender
import com.huawei.hag.abilitykit.proguard.MarketingData
import com.huawei.hag.abilitykit.proguard.ReportEvent
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class TextBannerReporter(
        private val context: Context?,
        private val coroutineScope: CoroutineScope
) : KoinComponent {

    fun reportClickBanner(
            linkType: String,
            triggerSource: String,
            clickTime: String,
            contentResult: MarketingData.ContentResult
    ): Job {
        // Because the job runs inside the given scope, cancelling that scope drops a report that
        // has not run yet; the 602 report is always sent before the EventSender event.
        return coroutineScope.launch(Dispatchers.IO) {
            val messageJson = getReportMessage(
                    "click", linkType, SourceTypeUtils.getSourceType(triggerSource), clickTime, contentResult
            )
            BasicReporterUtil.report(context, 602, messageJson)

            // The raw linkType is passed here and mapped to a jump code only inside
            // sendBannerReport.
            sendBannerReport("click", contentResult.abilityId, linkType)
        }
    }

    fun reportShowBanner(triggerSource: String, contentResult: MarketingData.ContentResult): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            // An exposure has no link type or click time, so both go in as empty strings.
            val messageJson = getReportMessage(
                    "exposure", "", SourceTypeUtils.getSourceType(triggerSource), "", contentResult
            )
            BasicReporterUtil.report(context, 602, messageJson)
            // The empty linkType makes sendBannerReport send an empty jump type.
            sendBannerReport("exposure", contentResult.abilityId, "")
        }
    }

    private fun sendBannerReport(actionType: String, abilityId: String, linkType: String) {
        // Jump type code derived from the link type; unknown link types report an empty value
        val jumpType = when (linkType) {
            "APPlink" -> "4"
            "H5" -> "1"
            else -> ""
        }
        // The fixed "5" and "0" are sent unchanged for every event; for example, a click with
        // linkType "H5" sends jumpType "1".
        EventSender.send(ReportEvent(actionType, "5", abilityId, "0", jumpType))
    }

    @VisibleForTesting
    internal fun getReportMessage(
            actionType: String,
            linkType: String,
            triggerSource: String,
            clickTime: String,
            contentResult: MarketingData.ContentResult
    ): JSONObject {
        // The source is stored as given. Both launch functions pass it already mapped by
        // SourceTypeUtils.getSourceType.
        return JSONObject().apply {
            put("actionType", actionType)
            put("activityId", contentResult.activityId)
            put("actionId", contentResult.actionId)
            put("abilityId", contentResult.abilityId)
            // The JSON keeps the raw link type, such as "APPlink", not the numeric jump code.
            put("linkType", linkType)
            put("source", triggerSource)
            // For an exposure this key is present with an empty string rather than left out.
            put("clickTime", clickTime)
        }
    }
}

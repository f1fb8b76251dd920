/*
 * Sends two analytics events, one when the new-user guide is shown and one when it is hidden. The
 * hide event also reports how long the guide stayed up. `showTime` is shared between the two
 * methods, so `reportShow` must run before `reportHide`.
 */
package app.guide.report

import android.content.Context

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

import app.log.Logger
import app.report.ReporterConfig

import org.json.JSONObject

class NewUserGuideReporter {
    /**
     * Stays 0 until `reportShow` runs. A `reportHide` without an earlier show would therefore
     * report the raw current clock value as the residence time.
     */
    private var showTime: Long = 0L

    fun reportShow() {
        Logger.logInfo("NewUserGuideReporter", "reportShowNewUserGuide")
        // Records the start time before building the payload, so the residence time covers only
        // the visible period.
        showTime = System.currentTimeMillis()
        val context: Context = BaseAppUtil.getContext()
        val reportData = JSONObject()
        reportData.put("sessionID", ReporterConfig.reporterTag)

        BasicReporterUtil.report(context, 358, reportData)
    }

    fun reportHide(isFull: Int) {
        Logger.logInfo("NewUserGuideReporter", "reportHideNewUserGuide")
        val hideTime = System.currentTimeMillis()
        val context: Context = BaseAppUtil.getContext()
        val reportData = JSONObject()
        reportData.put("sessionID", ReporterConfig.reporterTag)
        reportData.put("motion", isFull.toString())
        // Elapsed milliseconds sent as a string: shown at 1000 and hidden at 4500 gives "3500".
        reportData.put("residencetime", (hideTime - showTime).toString())
        BasicReporterUtil.report(context, 359, reportData)
    }
}

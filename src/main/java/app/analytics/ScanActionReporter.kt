/*
 * Sends one report per call through BasicReporterUtil, with a JSON body holding the shared session
 * tag from ReporterConfig and the action code.
 */
package app.analytics

import android.content.Context
import app.report.ReporterConfig
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * 动作的上报
 *
 */
class ScanActionReporter {

    /**
     * 上报动作
     * @param action 动作类型
     */
    fun reportAction(action: Int) {
        val context: Context = BaseAppUtil.getContext()
        val json = JSONObject()
        json.put("sessionID", ReporterConfig.reporterTag)
        // The action code is stored as its decimal string, so 5 becomes "5".
        json.put("action", action.toString())
        BasicReporterUtil.report(context, 634, json)
    }
}

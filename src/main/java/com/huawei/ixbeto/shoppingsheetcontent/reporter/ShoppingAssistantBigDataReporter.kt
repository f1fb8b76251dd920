/*
 * Sends the outcome of a shopping-assistant request as a JSON analytics event under id 626, tagged
 * with the reporter's session id. The result code alone decides the success flag and the reason
 * field.
 */
package com.huawei.ixbeto.shoppingsheetcontent.reporter

import app.report.ReporterConfig
import app.mask.report.SheetCallback
import app.info.ContentTimestamp
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.shopcommonmodule.bean.ShoppingAssistantResult
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingAssistantBigDataReporter : KoinComponent {
    private val reportService = inject<ContentTimestamp>()
    private val reportTracker = inject<SheetCallback>()

    fun reportResult(shoppingAssistantResult: ShoppingAssistantResult) {
        var result = "0"
        var reason = "0"
        // Example: code "0000000000" gives result "1" and reason "0". Code "123" gives result "0"
        // and reason "123".
        if (shoppingAssistantResult.code != "0000000000") {
            reason = shoppingAssistantResult.code.toString()
        } else {
            result = "1"
        }
        val jsonObject = JSONObject()
        jsonObject.put("result", result)
        jsonObject.put("reason", reason)
        jsonObject.put("sessionID", ReporterConfig.reporterTag)
        BasicReporterUtil.report(BaseAppUtil.getContext(), 626, jsonObject)
    }
}

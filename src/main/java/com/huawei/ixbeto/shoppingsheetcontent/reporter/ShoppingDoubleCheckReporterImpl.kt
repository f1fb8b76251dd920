/*
 * Reports which tab was shown, normal or shopping, under event code 578. Each report sends the
 * sensor client's current package name with a "tab" label.
 */
package com.huawei.ixbeto.shoppingsheetcontent.reporter

import com.huawei.hag.abilitykit.proguard.DoubleCheckReporter
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingDoubleCheckReporterImpl : DoubleCheckReporter, KoinComponent {
    /**
     * Resolved by Koin on first access, so the package name is read at the time of each report.
     */
    private val sensorClient by inject<ContentSensorClient>()

    override fun reportNormalTab() {
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 578,
            JSONObject().put("package",
                sensorClient.packageName).put("tab",
                "normal"))
    }

    override fun reportShoppingTab() {
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 578,
            JSONObject().put("package",
                sensorClient.packageName).put("tab",
                "shopping"))
    }
}

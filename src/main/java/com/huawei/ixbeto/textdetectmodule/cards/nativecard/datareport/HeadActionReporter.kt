package com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport

import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadActionReporter : KoinComponent {
    @JvmField
    val appInfoLazy: Lazy<IxbeToStartupInfo> = inject()

    /**
     * The IxbeToStartupInfo is resolved through Koin on the first call, and later calls return that same
     * instance.
     */
    fun getAppInfo(): IxbeToStartupInfo {
        return appInfoLazy.value
    }

    // Reports a click on one of the header buttons.
    fun reportHeadAction(actionType: String, source: String) {
        val context = BaseAppUtil.getContext()
        val jSONObject = JSONObject()
        jSONObject.put("source_package", getAppInfo().triggerPackageName)
        jSONObject.put("button", actionType)
        jSONObject.put("scanMode", "text")
        // The source is reported as mapped by SourceTypeUtils, not as passed in.
        jSONObject.put("source", SourceTypeUtils.getSourceType(source))
        BasicReporterUtil.report(context, 3021, jSONObject)
    }

    // Reports that the header was shown for the given source.
    fun reportSource(source: String) {
        val context = BaseAppUtil.getContext()
        val jSONObject = JSONObject()
        jSONObject.put("source_package", getAppInfo().triggerPackageName)
        jSONObject.put("source", SourceTypeUtils.getSourceType(source))
        BasicReporterUtil.report(context, 3041, jSONObject)
    }
}

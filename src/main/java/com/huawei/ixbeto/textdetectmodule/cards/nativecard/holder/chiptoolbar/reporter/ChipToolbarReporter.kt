/*
 * Builds JSON payloads for chip toolbar analytics and passes them to BasicReporterUtil with the
 * app context and an event code. The startup info is injected lazily through Koin, and the package
 * name is read from it each time a report is built, under the "package" key. The fixed-code
 * methods for 346 and 347 always add "type". reportEvent takes any code and adds "type" only when
 * it is non-blank.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter

import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reports chip toolbar events together with the current package name.
 */
class ChipToolbarReporter : KoinComponent {
    /**
     * Koin resolves this only when infoProvider is first read, not when the reporter is
     * constructed.
     */
    private val reporterLazy: Lazy<IxbeToStartupInfo> = inject()

    private val infoProvider: IxbeToStartupInfo
        get() = reporterLazy.value
    fun getPackageName(): String {
        // Empty until a launch sets it, so every payload carries a "package" key.
        return infoProvider.triggerPackageName
    }
    fun reportTypedEvent346(type: String) {
        val jsonObject = JSONObject().apply {
            put("type", type)
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 346, jsonObject)
    }

    fun reportEvent(reportCode: Int, type: String? = null) {
        var jsonObject: JSONObject
        // A null, empty or whitespace-only type is left out, so reportEvent(5, " ") sends only the
        // "package" key.
        if (type == null || type.isBlank()) {
            jsonObject = JSONObject().apply {
                put("package", getPackageName())
            }
        } else {
            jsonObject = JSONObject().apply {
                put("type", type)
                put("package", getPackageName())
            }
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), reportCode, jsonObject)
    }

    fun reportTypedEvent347(type: String) {
        val jsonObject = JSONObject().apply {
            put("type", type)
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 347, jsonObject)
    }
}

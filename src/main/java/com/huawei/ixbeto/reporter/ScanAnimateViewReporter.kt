/*
 * Reports a scan-time event, sending the caller's time and source strings unchanged along with the
 * source package from AppConfig.
 */
package com.huawei.ixbeto.reporter

import android.content.Context
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScanAnimateViewReporter : KoinComponent {
    private val packageInfoLazy: Lazy<AppConfig> = inject()

    /**
     * Koin resolves AppConfig on the first call, so creating this reporter does not yet require
     * it.
     */
    private fun getPackageInfo(): AppConfig {
        return packageInfoLazy.value
    }

    fun reportScanTime(time: String, source: String) {
        val context: Context = BaseAppUtil.getContext()
        val content = JSONObject().apply {
            put("time", time)
            put("source_package", getPackageInfo().getSourcePackage())
            put("source", source)
        }
        // Each call sends one event under id 3045 with the application context.
        BasicReporterUtil.report(context, 3045, content)
    }
}

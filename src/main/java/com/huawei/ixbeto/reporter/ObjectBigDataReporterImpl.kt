/*
 * Sends three kinds of analytics events through BasicReporterUtil: screen-size changes, a viewing
 * duration and a recognised object. Each method builds a fresh JSONObject and reports it under its
 * own event id. The constructor's sourceType is fixed per instance and feeds only the origin field
 * of object reports. AppConfig is resolved from Koin on the first object report, not at
 * construction.
 */
package com.huawei.ixbeto.reporter

import android.content.Context
import app.elravik.report.ObjectReportData
import app.source.ScanSourceMode
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.ObjectReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObjectBigDataReporterImpl(private val sourceType: String):
    ObjectReporter, KoinComponent {
    private val packageInfoLazy: Lazy<AppConfig> = inject()
    private val analyticsManagerLazy: Lazy<HiAnalyticsReporterManager> = inject()

    override fun reportScreenChange(isUp: Boolean, isFullScreen: Boolean) {
        // For example, isUp true with isFullScreen false reports status half_screen and direction
        // up.
        val status = if (isFullScreen) "full_screen" else "half_screen"
        val direction = if (isUp) "up" else "down"
        val context = BaseAppUtil.getContext()
        val content = JSONObject().apply {
            put("status", status)
            put("direction", direction)
        }
        BasicReporterUtil.report(context, 607,
            content)
    }

    private fun getPackageInfo(): AppConfig {
        return packageInfoLazy.value
    }


    override fun reportDuration(startTime: Long) {
        val context = BaseAppUtil.getContext()
        val content = JSONObject().apply {
            // Elapsed milliseconds as text, so startTime must come from the same wall clock; a
            // start 1500 ms ago reports "1500".
            put("duration", (System.currentTimeMillis() - startTime).toString())
        }
        BasicReporterUtil.report(context, 608,
            content)
    }

    override fun reportObject(objectReportData: ObjectReportData) {
        val context: Context = BaseAppUtil.getContext()
        val content = JSONObject().apply {
            put("mode", "ixbeto")
            put("category", objectReportData.category.toString())
            put("name", objectReportData.name)
            put("source", objectReportData.source)
            put("loadingtime", objectReportData.loadingTime)
            put("source_package", getPackageInfo().getSourcePackage())
            // Mapped from the constructor's sourceType, so every object report from one instance
            // shares the same origin.
            put("origin", ScanSourceMode.mapSourceType(sourceType))
        }
        BasicReporterUtil.report(context, 3018, content)
    }
}

/*
 * Sends QR code analytics events. Each method builds a JSONObject and passes it with a numeric
 * event ID to BasicReporterUtil.report. All three events carry the code type and the package name
 * from the content sensor client. The scan-result event also adds load time, trigger type and a
 * mapped source. Koin resolves the injected dependencies on first use.
 */
package com.huawei.ixbeto.codescan

import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QrCodeBigDataReporterImpl : BigDataReporter, KoinComponent {
    companion object {
        private const val TAG = "BigDataReporterImpl"
    }

    private val contentSensorClientLazy = inject<ContentSensorClient>()

    private val hiAnalyticsReporterLazy = inject<HiAnalyticsReporterManager>()

    override fun reportScanResult(
        loadingTime: Long,
        qrCodeType: String,
        triggerType: String,
        sourceType: String,
        windowMode: String
    ) {
        val value = JSONObject()
        // The load time is stored as a string, not a number; for example, 250 becomes "250".
        value.put("loadingtime", loadingTime.toString())
        value.put("qrcodeType", qrCodeType)
        value.put("type", triggerType)
        value.put("source_package", contentSensorClient.getPackageName())
        // The raw sourceType is not sent; SourceTypeUtils maps it to the reported value first.
        value.put("source", SourceTypeUtils.toReportSource(sourceType))
        // The payload is logged at debug level before it is sent.
        Logger.debug(TAG, "ID: 3014 value: $value")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3014, value)
    }

    override fun reportQrCodeDisplayed(qrCodeType: String) {
        val value = JSONObject()
        value.put("qrcodeType", qrCodeType)
        value.put("source_package", contentSensorClient.getPackageName())
        Logger.debug(TAG, "ID: 3016 value: $value")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3016, value)
    }

    override fun reportQrCodeClicked(qrCodeType: String) {
        val value = JSONObject()
        value.put("qrcodeType", qrCodeType)
        value.put("source_package", contentSensorClient.getPackageName())
        Logger.debug(TAG, "ID: 3015 value: $value")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3015, value)
    }

    /**
     * The first access resolves the Koin injection; later calls reuse the same instance.
     */
    private val contentSensorClient: ContentSensorClient get() {
        return contentSensorClientLazy.value
    }
}

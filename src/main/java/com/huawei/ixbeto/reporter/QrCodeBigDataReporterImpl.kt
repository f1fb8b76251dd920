/*
 * Reports QR scan result events to analytics. Each ScanResultCallback method builds a JSONObject
 * holding the QR code type and the package that triggered the scanner, logs the event number, and
 * passes both to BasicReporterUtil.report with the app context. Card display uses 3015, card click
 * uses 3016, and scan success uses 3014.
 */
package com.huawei.ixbeto.reporter

import app.log.Logger
import codescan.callback.ScanResultCallback
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Report qr code big data.
 */
class QrCodeBigDataReporterImpl : ScanResultCallback, KoinComponent {

    /**
     * The Lazy is kept so that sourceInfo below delegates to it, which means IxbeToStartupInfo is
     * resolved from Koin on first access rather than at construction.
     */
    private val sourceInfoLazy = inject<IxbeToStartupInfo>()

    private val sourceInfo: IxbeToStartupInfo by sourceInfoLazy

    private val reporterManager: HiAnalyticsReporterManager by inject()

    override fun showScanResultCard(qrCodeType: String) {
        val reportBundle = JSONObject()
        reportBundle.put("qrcodeType", qrCodeType)
        // triggerPackageName is read at each call, so every event carries the package current at
        // report time.
        reportBundle.put("source_package", sourceInfo.triggerPackageName)
        Logger.debug("BigDataReporterImpl", "ID: 3015")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3015, reportBundle)
    }

    override fun clickResultCard(qrCodeType: String) {
        val reportBundle = JSONObject()
        reportBundle.put("qrcodeType", qrCodeType)
        reportBundle.put("source_package", sourceInfo.triggerPackageName)
        Logger.debug("BigDataReporterImpl", "ID: 3016")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3016, reportBundle)
    }

    override fun reportScanningSuccess(
        decodeConsumingTime: Long,
        qrCodeType: String,
        triggerType: String,
        sourceType: String,
        windowMode: String
    ) {
        val reportBundle = JSONObject()
        // The decode time is sent as a decimal string rather than a number, so 120L becomes "120".
        reportBundle.put("loadingtime", decodeConsumingTime.toString())
        reportBundle.put("qrcodeType", qrCodeType)
        reportBundle.put("type", triggerType)
        reportBundle.put("source_package", sourceInfo.triggerPackageName)
        Logger.debug("BigDataReporterImpl", "ID: 3014")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3014, reportBundle)
    }
}

/*
 * Sends code-type analytics events. Both report methods build a JSON with the shared sourceType
 * and the given code type, and differ only in event id: 4040 or 4043.
 */
package com.huawei.scanner.paymodule.report

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.paymodule.report.constants.QrCodeDealTypeReporterConstants.QRCODE_DEAL_TYPE_REPORT
import com.huawei.scanner.paymodule.report.constants.QrCodeDealTypeReporterConstants.VENUE_CODE_TYPE_REPORT
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 扫码卡片打点
 *
 */
object QrCodeTypeReporter {
    /**
     * Exposes the method as a static on the object for Java callers.
     */
    @JvmStatic
    fun reportQrCodeType(codeType: String) {
        val json = JSONObject().apply {
            put("source", sourceType)
            put("codeType", codeType)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), QRCODE_DEAL_TYPE_REPORT, json)
    }

    fun reportVenueCodeType(codeType: String) {
        val json = JSONObject().apply {
            put("source", sourceType)
            put("codeType", codeType)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), VENUE_CODE_TYPE_REPORT, json)
    }

    /**
     * Shared mutable state read by both report methods. Callers must set it before reporting, or
     * "source" is sent as the empty string.
     */
    var sourceType = ""
}

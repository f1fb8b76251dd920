package com.huawei.hag.abilitykit.proguard

import com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo.ReportPrivacyAgreementInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * Reports the privacy and agreement pages to the analytics: a page shown, and the user's answer.
 */
class PrivacyReporter {
    fun reportWelcome(agreementState: String?, pageType: String) {
        val json = JSONObject()
        json.put("agreementState", agreementState ?: "")
        json.put("pageType", pageType)
        BasicReporterUtil.report(BaseAppUtil.getContext(), EVENT_EXPOSURE, json)
    }

    /**
     * The privacy statement page shown.
     */
    fun reportExposure() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), EVENT_EXPOSURE, JSONObject().put("pageType", "privacy"))
    }

    fun reportClick(info: ReportPrivacyAgreementInfo) {
        val json = JSONObject()
        json.put("costTime", info.costTime)
        json.put("clickType", info.clickType)
        json.put("lastStep", info.lastStep)
        json.put("maxStep", info.maxStep)
        json.put("agreementState", info.agreementState ?: "")
        json.put("pageType", info.pageType)
        json.put("entranceType", info.entranceType)
        BasicReporterUtil.report(BaseAppUtil.getContext(), EVENT_RESULT, json)
    }

    companion object {
        private const val EVENT_EXPOSURE = 1501
        private const val EVENT_RESULT = 1502
    }
}

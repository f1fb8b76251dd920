/*
 * Handles the user's answer on a privacy page: the confirm path marks the agreement accepted and
 * the cancel path marks it cancelled, then each reports one click record. Both paths read the page
 * type from the intent passed in, but take the elapsed time from a start timestamp on the
 * activity's own intent. The update adapter is resolved through Koin with the activity as a
 * parameter on the first click, then reused for that click's report and for later clicks.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.fussion

import android.app.Activity
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.FusionPrivacyClick
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo.ReportPrivacyAgreementInfo
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * FusionPrivacyClick implementation.
 *
 */
class FusionPrivacyClickImpl(private val activity: Activity)
    : FusionPrivacyClick, KoinComponent {
    private val privacyAgreementUpdateAdapter: PrivacyAgreementUpdateAdapter by lazy {
        get<PrivacyAgreementUpdateAdapter> { parametersOf(activity) }
    }

    private val privacyReporter: PrivacyReporter by inject()

    override fun processFusionClickOk(intent: Intent?) {
        Logger.info(TAG, "processFusionClickOk")
        // The agreement is updated before the report is built, so getAgreementState in
        // createReportInfo is read after this call.
        privacyAgreementUpdateAdapter.onPrivacyAgreed()
        // A missing extra or a null intent yields the default given here.
        val pageType = IntentExtraUtil.getStringExtra(intent, "fusion_assistant_privacy_page_type", "")
        // Click type 1 marks the confirm path.
        privacyReporter.reportClick(createReportInfo(1, pageType))
    }

    override fun processFusionClickCancel(intent: Intent?) {
        Logger.info(TAG, "processFusionClickCancel")
        privacyAgreementUpdateAdapter.onPrivacyCancelled()
        val pageType = IntentExtraUtil.getStringExtra(intent, "fusion_assistant_privacy_page_type", "")
        // Click type 0 marks the cancel path.
        privacyReporter.reportClick(createReportInfo(0, pageType))
    }

    private fun createReportInfo(clickType: Int, pageType: String): ReportPrivacyAgreementInfo {
        // The timestamp comes from activity.intent, not from the click intent. If it is missing,
        // the default is the current time, so costTime is about 0. For example, a start of 1000
        // and a current time of 1750 give 750 ms.
        val startTime = IxbeToIntentExtraUtil.getLongExtra(activity.intent,
                "start_time_from_fusion_time", System.currentTimeMillis())
        val costTime = System.currentTimeMillis() - startTime
        return ReportPrivacyAgreementInfo(costTime, clickType, 0, 0,
                privacyAgreementUpdateAdapter.getAgreementState(true),
                pageType, 1)
    }

    companion object {
        private const val TAG = "FusionPrivacyClickManager"
    }
}

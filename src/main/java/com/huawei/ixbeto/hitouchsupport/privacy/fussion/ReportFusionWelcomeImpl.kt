/*
 * Reports that a welcome page was shown, together with the current agreement state and the given
 * page name. The adapter and the reporter are fetched from Koin on each call.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.fussion

import android.app.Activity
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.hag.abilitykit.proguard.ReportFusionWelcome
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * ReportFusionWelcome implementation.
 *
 */
class ReportFusionWelcomeImpl : ReportFusionWelcome, KoinComponent {

    override fun reportPrivacyAndAgreementCreateData(activity: Activity, page: String) {
        // An activity with no intent ends the call here, so nothing is reported.
        if (activity.intent == null) {
            Logger.info(TAG, "getIntent is null");
            return
        }
        val privacyAgreementUpdateAdapter: PrivacyAgreementUpdateAdapter = get{parametersOf(activity)}
        val privacyReporter: PrivacyReporter = get()
        // The same true flag is passed here as in the click report's state lookup.
        val privacyAgreementState = privacyAgreementUpdateAdapter.getAgreementState(true)
        privacyReporter.reportWelcome(privacyAgreementState, page)
    }

    companion object {
        private const val TAG = "ReportFusionWelcomeImpl"
    }
}

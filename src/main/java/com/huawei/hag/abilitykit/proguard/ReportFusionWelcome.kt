package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * Reports that a consent page of the assistant's fusion was shown.
 */
interface ReportFusionWelcome {
    fun reportPrivacyAndAgreementCreateData(activity: Activity, page: String)
}

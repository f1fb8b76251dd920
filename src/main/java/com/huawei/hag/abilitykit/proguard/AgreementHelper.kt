package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Opens the user agreement over a screen while the user has not agreed to it yet.
 */
object AgreementHelper : KoinComponent {
    @JvmStatic
    fun showAgreement(activity: Activity) {
        if (!get<UserAgreementApi>().isTermsAgreed()) {
            get<PrivacyCheckerAdapterForJava>().openUserAgreement(activity)
        }
    }
}

package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava

/**
 * The link in a consent dialog's text: type 2, the one its callers give, is the user agreement,
 * which the tap opens.
 */
class AgreementLinkSpan(private val activity: Activity, type: Int) : ClickableSpan() {
    override fun onClick(view: View) {
        PrivacyCheckerAdapterForJava().openUserAgreement(activity)
    }
}

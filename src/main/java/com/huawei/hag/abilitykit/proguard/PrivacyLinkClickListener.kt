package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import app.log.Logger
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava

/**
 * A link in a start screen's statement text: type 2 opens the privacy statement, type 4 the user
 * agreement; source names the screen that shows the link.
 */
class PrivacyLinkClickListener(
    private val activity: Activity,
    private val type: Int,
    private val source: String
) : ClickableSpan() {
    override fun onClick(view: View) {
        Logger.info("PrivacyLinkClickListener", "link $type clicked in $source")
        when (type) {
            2 -> PrivacyCheckerAdapterForJava().openPrivacyDisplay(activity)
            4 -> PrivacyCheckerAdapterForJava().openUserAgreement(activity)
        }
    }
}

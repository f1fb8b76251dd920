/*
 * Binds the terms page's title, update date and body text to three text views of the given
 * activity. Each view is looked up on first use, so the activity's layout must already be set
 * before any setter runs. The presenter's decorators drive it through the TermsView methods.
 */
package com.huawei.ixbeto.hitouchsupport.agreement

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class UserAgreementView(private val activity: Activity) : TermsView {

    val updateDateTextView by lazy {
        activity.findViewById<HwTextView>(R.id.privacy_update_date)
    }

    val termsContent by lazy {
        activity.findViewById<HwTextView>(R.id.privacy_notice_tv)
    }

    val titleTextView by lazy {
        activity.findViewById<HwTextView>(R.id.about_privacy_notice_title)
    }

    override fun getActivity(): Activity {
        return activity
    }

    override fun setTitle(title: String) {
        titleTextView.setText(title)
    }

    override fun setUpdateDate(date: String) {
        updateDateTextView.setText(date)
    }

    override fun setTermsContent(content: SpannableStringBuilder) {
        // The right-to-left style is applied before the text is set, each time content is set.
        LanguageUtil.setAgreementTextViewRtlStyle(termsContent)
        termsContent.setText(content)
        // Without this movement method, link spans in the agreement text would not respond to
        // taps.
        termsContent.movementMethod = LinkMovementMethod.getInstance()
        // Text selection is turned off while shown in the start-up guide.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(activity)) {
            updateDateTextView.setTextIsSelectable(false)
            termsContent.setTextIsSelectable(false)
            titleTextView.setTextIsSelectable(false)
        }
    }
}

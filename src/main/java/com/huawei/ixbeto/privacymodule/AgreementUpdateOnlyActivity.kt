/*
 * Extends PrivacyAgreementUpdateActivity for an agreement-only update dialog. The title and first
 * paragraph come from string resources, and the second paragraph and substring come from
 * dialogAdapter. It supplies a single span from createAgreementSpan and reports the dialog type as
 * "Protocol".
 */
package com.huawei.ixbeto.privacymodule

import android.text.SpannableString
import android.text.style.ClickableSpan
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class AgreementUpdateOnlyActivity : PrivacyAgreementUpdateActivity() {
    override fun getDialogTitle(): String =
        BaseAppUtil.getContext().resources.getString(R.string.agreement_update_title)

    override fun getFirstPara(): String =
        BaseAppUtil.getContext().resources.getString(R.string.agreement_update_content1)

    /**
     * Returns exactly one span, just as getSubStrings below returns exactly one substring.
     */
    override fun getClickSpans(): List<ClickableSpan> =
        listOf(createAgreementSpan())

    override fun getSecondWholePara(): SpannableString =
        SpannableString(dialogAdapter.getButtonText())

    override fun getSubStrings(): List<String> =
        listOf(dialogAdapter.getFooterText())

    override fun getUpdateDialogType(): String = "Protocol"
}

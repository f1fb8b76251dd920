/*
 * Privacy-only variant of the agreement update dialog. It supplies a single privacy click span,
 * the "Privacy" dialog type, and the title and first paragraph from string resources. The second
 * paragraph and its linked substring come from dialogAdapter.
 */
package com.huawei.ixbeto.privacymodule

import android.text.SpannableString
import android.text.style.ClickableSpan
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class PrivacyUpdateOnlyActivity : PrivacyAgreementUpdateActivity() {

    override fun getClickSpans(): List<ClickableSpan> = listOf(
        createPrivacySpan(),
    )

    override fun getUpdateDialogType(): String = "Privacy"

    override fun getDialogTitle(): String =
        BaseAppUtil.getContext().resources.getString(R.string.ixbeto_privacy_update_notice_title)
    override fun getFirstPara(): String =
        BaseAppUtil.getContext().resources
            .getString(R.string.ixbeto_privacy_update_notice_content1)
    override fun getSecondWholePara(): SpannableString = SpannableString(dialogAdapter.getContentText())
    /**
     * getSubStrings and getClickSpans each return exactly one element here.
     */
    override fun getSubStrings(): List<String> =listOf( dialogAdapter.getSubtitle() )

}

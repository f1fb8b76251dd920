package com.huawei.ixbeto.privacymodule

import android.text.SpannableString
import android.text.style.ClickableSpan
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class AgreementUpdateOnlyActivity : PrivacyAgreementUpdateActivity() {
    /**
     * Each getter re-reads the string from resources on every access instead of caching it.
     */
    override val dialogTitle: String
        get() = BaseAppUtil.getContext().resources.getString(R.string.agreement_update_title)

    override val firstPara: String
        get() = BaseAppUtil.getContext().resources.getString(R.string.agreement_update_content1)

    /**
     * Each access builds a new single-element list, matching subStrings, which also holds exactly
     * one entry.
     */
    override val clickSpans: List<ClickableSpan?>
        get() = listOf(createAgreementSpan())

    override val secondWholePara: SpannableString
        get() = SpannableString(dialogAdapter.secondParaText())

    override val subStrings: List<String>
        get() = listOf(dialogAdapter.agreementSubString())

    override val updateDialogType: String
        get() = "Protocol"
}

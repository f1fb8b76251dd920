package com.huawei.hag.abilitykit.proguard

import com.huawei.uikit.phone.hwtextview.widget.HwTextView

/**
 * What the privacy and agreement update dialog asks of its adapter: the statement texts with
 * their links, the agreement state that is reported, and the user's answer.
 */
interface PrivacyAgreementUpdateAdapter {
    fun bindStatementStart(textView: HwTextView)

    fun bindStatementEnd(textView: HwTextView)

    fun getAgreementState(isStartGuide: Boolean): String

    fun onPrivacyAgreed()

    fun onPrivacyCancelled()

    fun onPrivacyBackPressed()
}

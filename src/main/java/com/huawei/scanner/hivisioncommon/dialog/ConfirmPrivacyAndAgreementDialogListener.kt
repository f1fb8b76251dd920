/*
 * Extends the confirm dialog callbacks with clicks on the privacy and user agreement links.
 */
package com.huawei.scanner.hivisioncommon.dialog

interface ConfirmPrivacyAndAgreementDialogListener : ConfirmDialogNoticeListener {
    /**
     * 点击隐私
     */
    fun onPrivacyClick()

    /**
     * 点击用户使用协议
     */
    fun onUserAgreementClick()
}

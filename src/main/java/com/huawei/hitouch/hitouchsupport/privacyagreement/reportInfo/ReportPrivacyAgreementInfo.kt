package com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo

/**
 * One answer on a privacy or agreement page, as it is reported: how long the page was shown,
 * which button (1 agree, 0 cancel), the step reached of how many, the agreement state, the page
 * and the entrance (0 the app, 1 the fusion assistant).
 */
data class ReportPrivacyAgreementInfo(
    val costTime: Long,
    val clickType: Int,
    val lastStep: Int,
    val maxStep: Int,
    val agreementState: String?,
    val pageType: String,
    val entranceType: Int
)

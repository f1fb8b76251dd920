package com.huawei.ixbeto.textdetectmodule

/**
 * Result depends only on privacyInfo's package and class names when called.
 */
suspend fun TextDetectPresenter.checkPrivacyProtect(): Boolean {
    return PrivacyProtectChecker(privacyInfo.packageName(), privacyInfo.className())
        .isSupportPrivacyProtect()
}

/*
 * Decides whether scanned text needs an online express lookup. A text qualifies when it is eight
 * or more ASCII letters, digits or hyphens. getHandler() then wraps the cloud handler in
 * ExpressInfoHandler, and needOnline() also requires the Chinese zone and an entry point that is
 * not the gallery service.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.text.TextUtils
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextOnlineProcess {

    private fun needCheckExpress(data: String): Boolean {
        // The pattern is anchored at both ends: "AB12-3456" (9 characters) matches, while "AB
        // 123456" fails on the space. It is recompiled on every call.
        val pattern = Pattern.compile("^[0-9a-zA-Z-]{8,}$")
        val matcher: Matcher = pattern.matcher(data)
        return matcher.find()
    }

    fun getHandler(
        cloudInfoHandler: CloudInfoHandler,
        text: String,
        codeScanStatus: CodeScanStatus
    ): CommonHandler {
        return if (needCheckExpress(text)) {
            ExpressInfoHandler(cloudInfoHandler, text, codeScanStatus)
        } else {
            cloudInfoHandler
        }
    }

    fun needOnline(textInfo: String?): Boolean {
        // Null or empty text returns false here, before the !! below is reached.
        if (TextUtils.isEmpty(textInfo)) {
            return false
        }
        val needExpress = needCheckExpress(textInfo!!)
        return CustomConfigurationUtil.isChineseZone() && !HandleProcess.isEnterFromGalleryService() && needExpress
    }
}

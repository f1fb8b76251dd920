package com.huawei.scanner.qrcodemodule.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import org.koin.core.component.KoinComponent

class HmsInfoHelper : KoinComponent {

    companion object {
        private const val HUAWEI_ACCOUNT_LOGIN_PACKAGE = "com.huawei.hwid"
    }


    fun isHmsLink(codeStr: String): Boolean {
        return !TextUtils.isEmpty(codeStr) && codeStr.startsWith("hms://")
    }

    fun openHms(urlStr: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
        // Restricted to the account package, so no other app handles the hms link.
        intent.setPackage(HUAWEI_ACCOUNT_LOGIN_PACKAGE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("qrcodeMode", "hms")
        return intent
    }
}

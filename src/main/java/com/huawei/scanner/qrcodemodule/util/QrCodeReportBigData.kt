/*
 * Supplies report values: whether AppRouter recognizes a code, and a short report label for a few
 * known package names.
 */
package com.huawei.scanner.qrcodemodule.util

import android.text.TextUtils

/**
 * 二维码大数据上报相关工具类
 *
 */
class QrCodeReportBigData {

    fun isSensitiveQrCode(qrCode: String): Boolean {
        return AppRouter(qrCode).isAppRouterQrCode()
    }

    fun getReportPackageName(apkName: String): String {
        if (TextUtils.isEmpty(apkName)) {
            return ""
        }
        var packageTypeName = ""
        // Matching is exact; an empty name or any package outside these five gives "".
        when (apkName) {
            "com.huawei.health" -> packageTypeName = "HwHealth"
            "com.huawei.wallet" -> packageTypeName = "HwWallet"
            "com.huawei.hwid" -> packageTypeName = "HMSaccount"
            "com.huawei.systemserver" -> packageTypeName = "AppRouter"
            "com.huawei.pcassistant" -> packageTypeName = "PCAssistant"
        }
        return packageTypeName
    }
}

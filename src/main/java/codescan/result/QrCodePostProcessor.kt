/*
 * Reads string extras from a scanned code's intent, plus its render type, to decide whether a tip
 * is due, which string resource describes it and which package it points to. getPostProcessResult
 * pairs getTargetPackage with getMessageResId. Both resolve the content the same way: no_app_open
 * wins over qrcodetoast when it is non-empty, and a non-empty alipay_code_back overrides either.
 * Unmatched values give -1 as the resource id and an empty package name.
 */
package codescan.result

import android.text.TextUtils
import app.log.Logger
import app.util.StringUtil
import codescan.view.CodeScanConstants
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import qrcode.model.QrCode

/**
 * 负责解析二维码语义并给出提示资源、目标包名等。
 */
class QrCodePostProcessor {
    /**
     * True only when alipay_code_back is non-empty; a missing extra becomes an empty string first,
     * so null counts as false.
     */
    fun isAlipayQrCode(qrCode: QrCode): Boolean {
        val alipayCodeBack =
            IntentExtraUtil.getStringExtra(qrCode.intent, "alipay_code_back") ?: ""
        val isAlipay = !TextUtils.isEmpty(alipayCodeBack)
        Logger.logInfo("QrCodePostProcessor", "isAlipayQrCode: $isAlipay")
        return isAlipay
    }

    /**
     * A null qrcodetype matches neither value and gives false.
     */
    fun isTextOrWifiCode(qrCode: QrCode): Boolean {
        val type = IntentExtraUtil.getStringExtra(qrCode.intent, "qrcodetype")
        val isTextOrWifi = type == "TEXT" || type == "WIFI"
        Logger.logInfo("QrCodePostProcessor", "isTextAndWifiCode: $isTextOrWifi")
        return isTextOrWifi
    }

    /**
     * Checks the render info type rather than the intent extras.
     */
    fun isHarmonyQrCode(qrCode: QrCode): Boolean {
        val isHarmony = TextUtils.equals(qrCode.renderInfo.type, "harmony_text")
        Logger.logInfo("QrCodePostProcessor", "isHarmonyQrCode: $isHarmony")
        return isHarmony
    }

    /**
     * For codes with alipay_code_back, only the two listed values trigger a tip, and any other
     * non-empty value falls through to false. Otherwise any non-empty no_app_open or qrcodetoast
     * triggers one, even if that value maps to no resource.
     */
    fun shouldShowTip(qrCode: QrCode): Boolean {
        if (isAlipayQrCode(qrCode)) {
            if (IntentExtraUtil.getStringExtra(qrCode.intent, "alipay_code_back") ==
                "ALIPAY_NOT_INSTALL"
            ) {
                return true
            }
            if (IntentExtraUtil.getStringExtra(qrCode.intent, "alipay_code_back") ==
                "ALIPAY_VERSION_UNMATCH"
            ) {
                return true
            }
        } else {
            val toastContent = IntentExtraUtil.getStringExtra(qrCode.intent, "qrcodetoast") ?: ""
            val appOpenOf = IntentExtraUtil.getStringExtra(qrCode.intent, "no_app_open") ?: ""
            if (!StringUtil.isEmpty(appOpenOf) || !StringUtil.isEmpty(toastContent)) {
                return true
            }
        }
        return false
    }

    fun getMessageResId(qrCode: QrCode): Int {
        val alipayCodeBack =
            IntentExtraUtil.getStringExtra(qrCode.intent, "alipay_code_back") ?: ""
        val appOpenOf = IntentExtraUtil.getStringExtra(qrCode.intent, "no_app_open") ?: ""
        val toastContent = IntentExtraUtil.getStringExtra(qrCode.intent, "qrcodetoast") ?: ""
        // Example: an empty no_app_open with qrcodetoast GEO gives GEO, while no_app_open
        // EMAIL_ADDRESS with qrcodetoast GEO gives EMAIL_ADDRESS.
        val shouldShowContent = if (StringUtil.isEmpty(appOpenOf)) toastContent else appOpenOf
        return if (isAlipayQrCode(qrCode)) {
            getAlipayMessageResId(alipayCodeBack)
        } else {
            getEmailOrMapMessageResId(shouldShowContent)
        }
    }

    fun getPostProcessResult(qrCode: QrCode): Pair<String, Int> {
        val packageName = getTargetPackage(qrCode)
        val messageResId = getMessageResId(qrCode)
        return Pair(packageName, messageResId)
    }

    /**
     * Any other value, including empty, returns -1 as a no-resource marker.
     */
    fun getEmailOrMapMessageResId(shouldShowContent: String): Int {
        return when (shouldShowContent) {
            "EMAIL_ADDRESS" -> R.string.email_download_dialog_messgae
            "GEO" -> R.string.server_map_load_messege
            else -> -1
        }
    }

    fun getAlipayMessageResId(alipayCodeBack: String): Int {
        return when (alipayCodeBack) {
            "ALIPAY_NOT_INSTALL" -> R.string.alipay_not_installed_title
            "ALIPAY_VERSION_UNMATCH" -> R.string.alipay_version_not_match
            else -> -1
        }
    }

    /**
     * The alipay check runs after the lookups but still takes priority over the resolved content.
     */
    fun getTargetPackage(qrCode: QrCode): String {
        val appOpenOf = IntentExtraUtil.getStringExtra(qrCode.intent, "no_app_open") ?: ""
        val toastContent = IntentExtraUtil.getStringExtra(qrCode.intent, "qrcodetoast") ?: ""
        val shouldShowContent = if (StringUtil.isEmpty(appOpenOf)) toastContent else appOpenOf
        if (isAlipayQrCode(qrCode)) {
            return "com.eg.android.AlipayGphone"
        }
        return getPackageNameFor(shouldShowContent)
    }

    /**
     * The email package comes from a system property with a fallback; unknown content yields an
     * empty string.
     */
    fun getPackageNameFor(shouldShowContent: String): String {
        return when (shouldShowContent) {
            "EMAIL_ADDRESS" -> CodeScanConstants.getMailPackage()
            "GEO" -> "com.autonavi.minimap"
            else -> ""
        }
    }
}

/*
 * Builds Wi-Fi render info from the intent's "result_content" extra, which may be a WifiDataInfo
 * object or a string. Both format methods split the text with WifiDataInfo.splitFields and each
 * formats one field into its own line. The list is a header line, then the name line, then the
 * security line, shown with a wifi icon and "wlan" tag.
 */
package qrcode.render

import android.content.Intent
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import app.util.StringUtil
import qrcode.model.QrCode

class WifiParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        // The handler's content is a WifiDataInfo; its text form is "ssid;password;security;hidden".
        val wifiContent = when (val content = intent.extras?.get("result_content")) {
            is WifiDataInfo -> WifiDataInfo.transDataInfoToString(content)
            else -> IntentExtraUtil.getStringExtra(intent, "result_content") ?: ""
        }
        val wifiOriContent = formatNetworkName(wifiContent)
        val wifiEncryptionType = formatSecurityType(wifiContent)
        val wifiContentWhole: ArrayList<String> = ArrayList()
        // The header shows the prompt only when both formatted lines are empty; otherwise it is an
        // empty string.
        if (StringUtil.isEmpty(wifiOriContent) && StringUtil.isEmpty(wifiEncryptionType)) {
            wifiContentWhole.add(BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code))
        } else {
            wifiContentWhole.add("")
        }
        wifiContentWhole.add(wifiOriContent)
        wifiContentWhole.add(wifiEncryptionType)
        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_wifi)
        info.iconRes = R.drawable.ic_wifi
        info.typeTag = "wlan"
        info.contentList = wifiContentWhole
        return info
    }

    fun formatSecurityType(content: String): String {
        var encryption = ""
        val contents = WifiDataInfo.splitFields(content)
        // Security is the third field: if splitFields returns [ssid, password, WPA], the line is
        // formatted with WPA, and fewer than three fields give an empty string.
        if (contents.size > 2) {
            encryption = String.format(
                BaseAppUtil.getContext().getString(R.string.qr_code_network_security_type),
                contents[2]
            )
        }
        return encryption
    }

    fun formatNetworkName(content: String): String {
        var ssid = ""
        val contents = WifiDataInfo.splitFields(content)
        // An empty or absent first field gives an empty name; with no security field either, parse
        // then shows the prompt.
        if (contents.isNotEmpty() && !StringUtil.isEmpty(contents[0])) {
            ssid = String.format(
                BaseAppUtil.getContext().getString(R.string.qr_code_network_name),
                contents[0]
            )
        }
        return ssid
    }
}

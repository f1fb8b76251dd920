/*
 * Returns fixed placeholder render info for an unsupported code and ignores the intent. Its
 * content list holds a single "NOT_SUPPORT" entry, the same string as its type.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import qrcode.model.QrCode

class UnsupportedParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        val contentList = arrayListOf("NOT_SUPPORT")
        info.type = "NOT_SUPPORT"
        info.iconRes = R.drawable.ic_code
        info.typeTag = "notsupport"
        info.contentList = contentList
        return info
    }
}

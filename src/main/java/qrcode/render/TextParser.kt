/*
 * Shows the intent's "result_content" extra as plain text with a fixed type label, text icon and
 * "text" tag. The content list has three lines: the text, then two empty ones.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import app.util.StringUtil
import qrcode.model.QrCode

class TextParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        val content = IntentExtraUtil.getStringExtra(intent, "result_content") ?: ""
        val contentList = mutableListOf<String>()
        // A missing or empty extra is replaced by the generic QR code prompt.
        if (StringUtil.isEmpty(content)) {
            contentList.add(BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code))
        } else {
            contentList.add(content)
        }
        contentList.add("")
        contentList.add("")
        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_text)
        info.iconRes = R.drawable.ic_qr_code_text
        info.typeTag = "text"
        info.contentList = contentList
        return info
    }
}

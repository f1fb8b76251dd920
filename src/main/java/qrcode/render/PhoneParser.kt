/*
 * Turns the intent's "result_content" extra into phone render info with a fixed type label,
 * telephone icon and "tel" tag. The content list always has three lines: the number, then two
 * empty ones.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import app.util.StringUtil
import qrcode.model.QrCode

class PhoneParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        val phoneContent = IntentExtraUtil.getStringExtra(intent, "result_content") ?: ""
        val phoneList: MutableList<String> = mutableListOf()
        // A missing or empty extra shows the generic QR code prompt in place of the number.
        if (StringUtil.isEmpty(phoneContent)) {
            phoneList.add(BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code))
        } else {
            phoneList.add(phoneContent)
        }
        phoneList.add("")
        phoneList.add("")
        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_phone)
        info.iconRes = R.drawable.ic_tel
        info.typeTag = "tel"
        info.contentList = phoneList
        return info
    }
}

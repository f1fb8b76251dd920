/*
 * Builds fixed render info for an app-market code. It reads nothing from the intent and returns a
 * fixed icon, app type label and "apk" tag. It also sets three content lines, a link label, a
 * go-to-market label and an empty string.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import qrcode.model.QrCode

class AppMarketParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        val contentList = arrayListOf(
            BaseAppUtil.getContext().getString(R.string.qr_code_market_link),
            BaseAppUtil.getContext().getString(R.string.qr_code_go_to_market),
            ""
        )
        info.iconRes = R.drawable.ic_appmarket
        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_app)
        info.typeTag = "apk"
        info.contentList = contentList
        return info
    }
}

/*
 * Builds URL render info from the uri given to the constructor; parse ignores the intent. The list
 * holds the uri, or the generic prompt if it is empty, then two empty lines. It is shown with an
 * internet-address label, browser icon and "url" tag.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import app.util.StringUtil
import qrcode.model.QrCode

open class UrlParser(val uri: String) : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        var urlOriContent = uri
        val urlContentWhole: ArrayList<String> = ArrayList()
        if (StringUtil.isEmpty(urlOriContent)) {
            urlOriContent = BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code)
        }
        urlContentWhole.add(urlOriContent)
        urlContentWhole.add("")
        urlContentWhole.add("")
        info.type =
            BaseAppUtil.getContext().getString(R.string.qr_code_type_internet_address)
        info.iconRes = R.drawable.ic_browser
        info.typeTag = "url"
        info.contentList = urlContentWhole
        return info
    }

}

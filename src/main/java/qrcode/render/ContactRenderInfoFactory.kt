/*
 * Builds contact-type RenderInfo from the name, phone and email extras of a contact-insert intent,
 * giving a three-entry list in that order.
 */
package qrcode.render

import android.content.Intent
import android.provider.ContactsContract
import app.util.StringUtil
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import qrcode.model.QrCode.RenderInfo

/**
 * 联系人二维码渲染bean类的实现
 */
class ContactRenderInfoFactory : RenderInfoParser {

    override fun parse(intent: Intent): RenderInfo {
        val name = IntentExtraUtil.getStringExtra(intent, ContactsContract.Intents.Insert.NAME) ?: ""
        val phone = IntentExtraUtil.getStringExtra(intent, ContactsContract.Intents.Insert.PHONE) ?: ""
        val email = IntentExtraUtil.getStringExtra(intent, ContactsContract.Intents.Insert.EMAIL) ?: ""
        // The name slot shows the placeholder string only when name, phone and email are all
        // empty. A missing name beside a phone or email stays empty.
        val title = if (StringUtil.isEmpty(name)) {
            if (StringUtil.isEmpty(phone) && StringUtil.isEmpty(email)) {
                BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code)
            } else {
                name
            }
        } else {
            name
        }

        // All three entries are kept even when empty, so the list always has three items.
        val contentList = arrayListOf(
            title, phone, email
        )

        val renderInfo = RenderInfo()
        //二维码内容，响应信息
        renderInfo.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_contact)
        renderInfo.typeTag = "contact"
        renderInfo.iconRes = R.drawable.ic_contacts
        renderInfo.contentList = contentList
        return renderInfo
    }
}

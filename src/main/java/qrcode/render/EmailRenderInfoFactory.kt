/*
 * Builds email-type RenderInfo from an intent carrying a title, plain text and a nested intent
 * whose data URI holds the mailto address. getMailText turns that URI into a formatted recipient
 * line. parse then puts title, recipient and text into a three-entry list.
 */
package qrcode.render

import android.content.Intent
import app.util.StringUtil
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import qrcode.model.QrCode.RenderInfo

/**
 * 邮件二维码渲染bean类的实现
 */

class EmailRenderInfoFactory : RenderInfoParser {

    override fun parse(intent: Intent): RenderInfo {
        val title = IntentExtraUtil.getStringExtra(intent, Intent.EXTRA_TITLE) ?: ""
        // A missing nested intent is replaced by an empty one, whose null data makes getMailText
        // return an empty string.
        val intentEmail = (IntentExtraUtil.getParcelableExtra<Intent>(intent, Intent.EXTRA_INTENT) ?: Intent())
        val emailText = getMailText(intentEmail)
        val extraText = IntentExtraUtil.getStringExtra(intent, Intent.EXTRA_TEXT) ?: ""
        val contentTitle = if (StringUtil.isEmpty(title)) {
            if (StringUtil.isEmpty(emailText) && StringUtil.isEmpty(extraText)) {
                BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code)
            } else {
                title
            }
        } else {
            title
        }
        val contentList = arrayListOf(contentTitle, emailText, extraText)

        val renderInfo = RenderInfo()
        //二维码内容，响应信息
        renderInfo.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_email)
        renderInfo.iconRes = R.drawable.ic_email
        renderInfo.typeTag = "email"
        renderInfo.contentList = contentList
        return renderInfo
    }

    private fun getMailText(intentEmail: Intent): String {
        val uri = intentEmail.data
        val data = uri?.toString() ?: ""
        if (StringUtil.isEmpty(data)) {
            return ""
        }
        // Splitting on the mailto prefix turns "mailto:x" into ["", "x"]. No prefix gives one
        // piece and a repeated prefix gives three, and the size check rejects both. A bare prefix
        // leaves an empty second piece, which the emptiness check rejects.
        val result = data.split(Regex(REGULAR_MAIL_TO)).toTypedArray()
        return if (result.size == MAIL_DATA_SIZE && !StringUtil.isEmpty(result[1])) {
            String.format(BaseAppUtil.getContext().getString(R.string.qr_code_mail_to), result[1])
        } else {
            ""
        }
    }

    companion object {
        private const val REGULAR_MAIL_TO = "mailto:"
        private const val MAIL_DATA_SIZE = 2
    }
}

/*
 * Builds SMS render info from the intent's data URI and "sms_body" extra. formatSmsRecipient
 * reduces the URI to a formatted send-to line. That line heads three content lines, followed by
 * the body and an empty line.
 */
package qrcode.render

import android.content.Intent
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import app.util.StringUtil
import qrcode.model.QrCode

class SmsParser : RenderInfoParser {
    override fun parse(intent: Intent): QrCode.RenderInfo {
        val info = QrCode.RenderInfo()
        // With no data URI the fallback is an empty string, so smsData ends up empty too.
        val mSmsData = intent.data ?: ""
        val smsData = mSmsData?.toString() ?: ""
        val smsReceiver = formatSmsRecipient(smsData)
        val smsContent = IntentExtraUtil.getStringExtra(intent, "sms_body") ?: ""

        val smsList: MutableList<String> = mutableListOf()
        // The prompt replaces the recipient only when both URI and body are empty; a body alone
        // leaves an empty recipient line.
        if (StringUtil.isEmpty(smsData) && StringUtil.isEmpty(smsContent)) {
            smsList.add(BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code))
        } else {
            smsList.add(smsReceiver)
        }
        smsList.add(smsContent)
        smsList.add("")

        info.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_sms)
        info.iconRes = R.drawable.ic_sms
        info.typeTag = "sms"
        info.contentList = smsList
        return info
    }

    fun formatSmsRecipient(receiverUri: String): String {
        var smsReceiver = ""
        if (!StringUtil.isEmpty(receiverUri)) {
            // The recipient follows the scheme separator
            val contents = receiverUri.split(":")
            // For "smsto:12345" the split gives ["smsto", "12345"] and the recipient is "12345". A
            // URI without a colon leaves it empty, but the send-to string is still formatted
            // around it.
            if (contents.size > 1) {
                smsReceiver = contents[1]
            }
            smsReceiver = String.format(
                BaseAppUtil.getContext().getString(R.string.qr_code_sms_send_to),
                smsReceiver
            )
        }
        return smsReceiver
    }
}

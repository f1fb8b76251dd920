/*
 * Builds an SMS compose intent from parsed sms or smsto data, addressed to one recipient with the
 * body filled in.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import app.log.Logger

/** sms和smsto处理者 */
class SmsInfoHandler(
        private val phoneNumbers: Array<String>?,
        private val body: String?,
        rect: Rect?
) : CommonHandler(rect) {

    companion object {
        private const val TAG = "SmsInfoHandler"
    }

    private fun handleSendSms(phone: Array<String>?, body: String?): Intent {
        // Only the first number is used, e.g. ["123", "456"] gives "smsto:123"; a null array gives
        // the bare "smsto:" URI.
        phone?.let {
            return sendSmsFromUri(it[0], body)
        }
        return sendSmsFromUri("", body)
    }

    private fun sendSmsFromUri(phoneNumber: String, body: String?): Intent {
        val smsUri = "smsto:${phoneNumber}"
        return Intent(Intent.ACTION_SENDTO, Uri.parse(smsUri)).apply {
            // A null body becomes an empty string, so the extra is always present.
            putExtra("sms_body", body ?: "")
            putExtra("compose_mode", true)
            putExtra("QrcodeRect", mPositionRect)
            putExtra("qrcodeMode", "sms")
        }
    }

    override suspend fun handle(): Intent {
        Logger.info(TAG, "handle")
        return handleSendSms(phoneNumbers, body)
    }
}

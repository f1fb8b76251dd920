/*
 * Turns a scanned email code into a mailto SENDTO intent that carries the subject and body. handle
 * first asks PackageManagerUtil whether a plain mailto intent has activity support. If it does,
 * the common intent is wrapped in a chooser. If it does not, the common intent is returned with
 * extras naming a not-installed tip and a no-app marker for the caller to act on.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum
import com.huawei.scanner.codescanmodule.entities.EmailInfo
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.TipType

/**
 * email infor handler.
 *
 */
class EmailInfoHandler(info: EmailInfo?, rect: Rect?, private val codeScanStatus: CodeScanStatus) : CommonHandler(rect) {
    private var uri: String?

    private var email: String?
    private var subject: String?
    private var body: String?

    init {
        // A null info leaves every field null.
        uri = info?.uri
        email = info?.email
        subject = info?.subject
        body = info?.body
    }


    override suspend fun handle(): Intent? {
        val intentWithoutAppInstalled =
            Intent(Intent.ACTION_SENDTO,  Uri.parse(EMAIL_PREFIX + email))
        return if (PackageManagerUtil.hasActivitySupportForIntent(BaseAppUtil.getContext(), intentWithoutAppInstalled)) {
            getIntentWithAppInstalled()
        } else {
            getIntentWithoutAppInstalled()
        }
    }

    private fun getCommonIntent(): Intent {
        val intent = Intent(Intent.ACTION_SENDTO,  Uri.parse(EMAIL_PREFIX + email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra("qrcodeMode", "email")
        return intent
    }

    private fun getIntentWithAppInstalled(): Intent {
        // The chooser wraps the common intent. Body and qrcodeMode are set again on the outer
        // chooser intent, and only this path attaches QrcodeRect.
        val intent: Intent = Intent.createChooser(getCommonIntent(),  "")
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra("qrcodeMode", "email")
        intent.putExtra("QrcodeRect", mPositionRect)
        return intent
    }

    private fun getIntentWithoutAppInstalled(): Intent {
        val resultIntent: Intent = getCommonIntent()
        // Scans that come from the camera app get the toast variant of the not-installed tip; all
        // other scans get the dialog variant.
        if (codeScanStatus.isFromCameraApp) {
            resultIntent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.EMAIL_NOT_INSTALLED_TOAST.toString())
        } else {
            resultIntent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.EMAIL_NOT_INSTALLED.toString())
        }
        resultIntent.putExtra("result", "none")
        resultIntent.putExtra("no_app_open",  "EMAIL_ADDRESS")
        return resultIntent
    }

    companion object {
        private const val EMAIL_PREFIX = "mailto:"

    }
}

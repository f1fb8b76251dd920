/*
 * Copies the scanned text to the system clipboard as unlabelled plain text, then shows a toast
 * confirming the copy.
 */
package qrcode.jumper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.analytics.ScanActionReporter
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 拷贝到剪切板
 */
class ClipboardJumper : QrCodeJumpStrategy, KoinComponent {

    override val label: String
        get() = BaseAppUtil.getContext().resources.getString(R.string.qr_code_copy_url)

    override fun jump(qrCode: String, context: Context?) {
        get<ScanActionReporter>().reportAction(1)

        //复制
        var clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // If the context is null or the service is not a ClipboardManager, nothing is copied and
        // no toast appears, but the action has already been reported.
        clipboard?.let {
            it.setPrimaryClip(ClipData.newPlainText(null, qrCode))
            //提示复制的结果
            ToastUtil.showToastOverlayWindows(context, R.string.toast_copied)
        }
    }
}

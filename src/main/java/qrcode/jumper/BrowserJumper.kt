/*
 * Opens the scanned text in a browser: it reports the action, wraps the text in a VIEW intent, and
 * launches it through ActivityLauncher only when a context is given.
 */
package qrcode.jumper

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.ScanActionReporter
import app.util.ActivityLauncher
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 跳转浏览器
 */
class BrowserJumper : QrCodeJumpStrategy, KoinComponent {

    override val label: String
        get() = BaseAppUtil.getContext().resources.getString(R.string.qr_code_jumper_browser_url)

    override fun jump(qrCode: String, context: Context?) {
        get<ScanActionReporter>().reportAction(0)
        //直接打开浏览器
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qrCode))
        // The new-task flag lets the launch work from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With a null context nothing is launched, but the action has already been reported.
        context?.let { launchContext ->
            ActivityLauncher.startActivitySafely(launchContext, intent)
        }
    }
}

/*
 * Opens a scanned URL in an activity, and shows a toast instead when the URL is null or nothing
 * can be started.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.VmallUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.UrlContract
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import org.koin.core.component.KoinComponent

class UrlResultPresenter : UrlContract.Presenter, KoinComponent {

    companion object {
        private const val TAG = "UrlResultPresenter"
    }

    override fun openWeb(context: Context?, url: String?, codeScanStatus: CodeScanStatus?) {
        // The toast is created before the null checks, so it serves both the null-URL path and the
        // launch-failure path.
        val newApiToast = HwToast(context)
        if (url == null) {
            Logger.error(TAG, "url is null")
            newApiToast.showTipDefault(R.string.start_activity_failed)
            return
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 18)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A VMALL URL goes to the VMALL app only when the installed version passes
        // isVmallCorrectVersion.
        if (VmallUtil.isVmallUrl(url) && VmallUtil.isVmallCorrectVersion(context)) {
            intent.setPackage(VmallUtil.getVmallPackageNameWithBrand())
        }
        // Outside the Chinese zone, the activity starts in a new task.
        if (!CustomConfigurationUtil.isChineseZone()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // This runs after the VMALL step, so a forced browser jump replaces any VMALL package set
        // above.
        if (codeScanStatus != null && codeScanStatus.isForceJumpBrowser) {
            intent.setPackage("com.huawei.browser")
        }
        if (context == null || !ActivityLauncher.startActivitySafely(context, intent)) {
            Logger.error(TAG, "start activity failed")
            // The WeChat check gets 0 as its request value. A WeChat code shows the WeChat tip and
            // returns; any other URL gets the generic failure tip.
            if (WeiXinUtil.isWeiXinCode(url, 0)) {
                Logger.logInfo(TAG, "tip use wechat open")
                newApiToast.showTipDefault(R.string.scan_code_with_wechat)
                return
            }
            newApiToast.showTipDefault(R.string.start_activity_failed)
        }
    }
}

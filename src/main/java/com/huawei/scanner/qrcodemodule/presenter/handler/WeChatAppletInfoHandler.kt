/*
 * Chooses the intent for a WeChat applet code. If the request supports WeChat and the region is
 * the Chinese zone, it opens the WeChat scan tagged "wechat_applet" and reports the scan. In the
 * Chinese zone without WeChat support, it builds an ACTION_VIEW intent on the raw code, marked for
 * a URI safety check. Outside that zone it falls back to the base "url" result intent.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 微信applet信息的处理器
 *
 */
class WeChatAppletInfoHandler(
    codeStr: String,
    rect: Rect?,
    private var codeScanStatus: CodeScanStatus
) : CommonHandler(codeStr, rect), KoinComponent {

    override suspend fun handle(): Intent? {
        var intent: Intent?
        if (HandleProcess.isRequestSupportWechat(codeScanStatus) &&
            CustomConfigurationUtil.isChineseZone()) {
            // Only this branch calls reportCodeResult, and it does so after the WeChat intent is
            // built.
            intent = WeiXinUtil.openWeiXinScan(codeScanStatus.thirdRequest,
                "wechat_applet")
            // 业务埋点上报
            reportCodeResult(code, codeScanStatus)
            if (IntentExtraUtil.getBooleanExtra(
                    intent,
                    "weixin",
                    false
                )
            ) {
                // The report is counted as a success only when the returned intent carries a true
                // "weixin" extra, and the reporter is resolved from Koin on each such call.
                get<CodeBusinessBigDataReport>()
                    .reportScanAppSuccess("wechat_applet", codeScanStatus)
            }
        } else if (CustomConfigurationUtil.isChineseZone()) {
            intent = Intent().apply {
                action = Intent.ACTION_VIEW
                putExtra("check_uri_safety", true)
                putExtra("qrcodeMode", "url")
                // Uri.parse does no validation, so the scanned text is used as the URI exactly as
                // it stands.
                data = Uri.parse(code)
            }
            if (CodeModuleUtil.isSafeMode()) {
                intent.putExtra("check_safe_mode", true)
            }
            if (!CustomConfigurationUtil.isChineseZone()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            intent = getResultIntent("url", code, codeScanStatus)
        }
        return intent
    }
}

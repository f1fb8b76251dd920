/*
 * Picks and shows the scanner's toast messages through one injected CodeHwToast. Messages come
 * from resource keys carried as intent extras, resolved by ToastAndDialogAssistant, or from fixed
 * string resources. The shared bottom-position flag, set through setIsToastShowPositionAtBottom,
 * applies to every toast shown after it is set. showStartActivityFailToast picks one of five
 * failure messages from intent extras and scan status, and for system components it first reports
 * a big-data event.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Context
import android.content.Intent
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.QrCodeReportBigData
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.scanner.qrcodemodule.util.TipType
import com.huawei.scanner.qrcodemodule.util.ToastAndDialogAssistant
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import com.huawei.scanner.qrcodemodule.view.CodeHwToast
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class QrCodeToastHandler : KoinComponent {

    companion object {
        private const val TAG = "HandlerBaseQrCodeProcess"
    }

    /**
     * This is read on every show call and starts as false.
     */
    private var isToastShowPositionAtBottom = false

    /**
     * This is resolved from Koin once when the handler is built and is reused for every toast.
     */
    private val mCodeHwToast: CodeHwToast = get()

    /**
     * This resolves the key stored under the DOWNLOAD_DIALOG tip name to display text, which may
     * be null.
     */
    private fun getDownloadMessage(intent: Intent): String? {
        val toastAndDialogAssistant: ToastAndDialogAssistant by inject()
        return toastAndDialogAssistant.getResourcesId(BaseAppUtil.getContext(),
                IntentExtraUtil.getStringExtra(intent, TipType.DOWNLOAD_DIALOG.toString()))
    }

    /**
     * This does the same lookup as getDownloadMessage, but under the TOAST tip name.
     */
    private fun getToastMessageFromIntent(intent: Intent): String? {
        val toastAndDialogAssistant: ToastAndDialogAssistant by inject()
        return toastAndDialogAssistant.getResourcesId(BaseAppUtil.getContext(),
                IntentExtraUtil.getStringExtra(intent, TipType.TOAST.toString()))
    }

    /**
     * This is true only when the intent carries a permission extra and no network is connected.
     */
    fun isNeedShowNoNetworkToast(intent: Intent): Boolean {
        val permission = IntentExtraUtil.getPermission(intent)
        return permission != null && !NetworkUtil.isNetworkConnected()
    }

    fun setIsToastShowPositionAtBottom(isToastShowPositionAtBottom: Boolean) {
        this.isToastShowPositionAtBottom = isToastShowPositionAtBottom
    }

    fun showDownloadToast(intent: Intent) {
        val downloadMessage = getDownloadMessage(intent)
        // A null or empty result becomes "", and nothing is shown in that case.
        val toastMessage = if (downloadMessage?.isNotEmpty() == true) downloadMessage else ""
        if (toastMessage.isNotEmpty()) {
            mCodeHwToast.showToast(BaseAppUtil.getContext(), toastMessage, isToastShowPositionAtBottom)
        }
    }

    fun showNoNetworkToast(context: Context?) {
        // With a null context, an empty string is still passed to showToast.
        val toast = context?.getString(R.string.toast_shopping_network_no_connect_tips) ?: ""
        showToast(toast)
    }

    /**
     * The checks run in a fixed order: the openMarket extra, then a system component with a set
     * component, then safe mode, then a WeChat code, and only after those the generic failure
     * message.
     */
    fun showStartActivityFailToast(context: Context, intent: Intent, codeScanStatus: CodeScanStatus) {
        val isMarket = IntentExtraUtil.getBooleanExtra(intent, "openMarket", false)
        if (isMarket) {
            showToast(context.getString(R.string.huawei_market_not_exist))
        } else {
            val isSystemComponent = IntentExtraUtil.getBooleanExtra(intent, "IS_SYSTEM_COMPONENT", false)
            val componentName = intent.component
            if (isSystemComponent && componentName != null) {
                val checker = get<QrCodeRequestSourceChecker>()
                val scanSource = checker.getIxbeToTriggeredSource(codeScanStatus.thirdRequest)
                // No chip type is reported for requests coming from hivision
                val ixbeToChipType = if ("hivision" == scanSource) -1 else checker.chipType
                val reportBigData = get<QrCodeReportBigData>()
                val reportContext = BaseAppUtil.getContext()
                val sceneId = ConstantValue.SceneId.APP_NOT_INSTALLED.id
                val reportInfo = JSONObject()
                // A null package name is reported as the literal text "null".
                reportInfo.put("type",
                        componentName.packageName?.let { reportBigData.getReportPackageName(it) } ?: "null")
                reportInfo.put("source", scanSource)
                reportInfo.put("chip", ixbeToChipType)
                BasicReporterUtil.report(reportContext, sceneId, reportInfo)
                showToast(context.getString(R.string.system_no_support_service))
            } else {
                if (CodeModuleUtil.isSafeMode()) {
                    showToast(context.getString(R.string.three_app_jump_failed))
                } else if (WeiXinUtil.isWeiXinCode(intent.data.toString(), codeScanStatus.thirdRequest)) {
                    showToast(context.getString(R.string.scan_code_with_wechat))
                } else {
                    showToast(context.getString(R.string.start_activity_failed))
                }
            }
        }
    }

    /**
     * This shows the message exactly as given, including an empty one, unlike the intent-based
     * overload.
     */
    fun showToast(message: String) {
        mCodeHwToast.showToast(BaseAppUtil.getContext(), message, isToastShowPositionAtBottom)
    }

    /**
     * Nothing is shown when the TOAST key is missing or resolves to null or empty text.
     */
    fun showToast(intent: Intent) {
        val toastMessage = getToastMessageFromIntent(intent)
        if (toastMessage?.isNotEmpty() == true) {
            mCodeHwToast.showToast(BaseAppUtil.getContext(), toastMessage, isToastShowPositionAtBottom)
        }
    }
}

/*
 * Routes a scanned code to a payment channel picked by an integer pay type: a payment dialog
 * route, a wallet activity, a timed check and handler call for the PACKAGE_NAME_ALIPAY app, or the
 * PACKAGE_NAME_WECHAT scan screen. handle is the only public entry; it passes code type 4 into
 * doPayIntentAccordingToInput, which dispatches to one do*Intent method. Collaborators are
 * injected lazily through Koin. When a target app is missing, the flow either opens the dialog
 * route with type "exception" or shows a toast, depending on the channel and isDialogMode.
 */
package com.huawei.scanner.qrcodemodule.paycode

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.paycode.handler.AliPayHandler
import com.huawei.scanner.qrcodemodule.presenter.QrCodeJumper
import com.huawei.scanner.qrcodemodule.presenter.handler.ResultBuilder
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 选择支付类型，进入不同支付渠道
 */
class PayMethodSelector : KoinComponent {
    companion object {
        /**
         * HwPay相关信息
         */
        private const val HW_WALLET_PACKAGE = "com.huawei.wallet"

        private const val HW_WALLET_ACTION_NAME = "com.huawei.wallet.intent.action.QRCODE_FROM_3RD"

        private const val HW_WALLET_ACTIVITY = "com.huawei.wallet.ui.qrcode.QrcodeInvokeActivity"

        private const val HW_WALLET_EXTRA_KEY = "qrcode_content"

        /**
         * Put under BUNDLE_PACKAGE_NAME_KEY or "packageName" in outgoing intents to mark this app
         * as their source.
         */
        private const val PACKAGE_NAME = "com.huawei.scanner"

        private const val BUNDLE_PACKAGE_NAME_KEY = "PackageName"

        private const val TAG = "PayMethodSelector"

        const val PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone"

        const val PACKAGE_NAME_WECHAT = "com.tencent.mm"

        /**
         * Result value from aliPayHandler that sends doAliPayIntent to the plain-link fallback.
         */
        const val ALI_PAY_NOT_SUPPORT = "NOT_SUPPORT"
        /**
         * Milliseconds; one limit covers both jobs together, not each one.
         */
        private const val ALIPAY_SAFETY_CHECK_TIMEOUT = 5000L
    }

    private val workScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private val qrCodeJumper by inject<QrCodeJumper>()

    /**
     * The toast is built with the context from BaseAppUtil, passed as a Koin parameter.
     */
    private val exceptionToast: HwToast by inject { parametersOf(BaseAppUtil.getContext()) }

    private val aliPayHandler: AliPayHandler by inject()

    private fun checkInstallStatus(componentPackage: String): Boolean {
        val installStatus =
            PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), componentPackage)
        Logger.logInfo(TAG, "getInstallStatus: $installStatus, componentPackage is $componentPackage")
        return installStatus
    }

    /**
     * Runs the URL safety check and the handler call side by side, then falls back to treating the
     * code as a link when the handler gives no usable result.
     */
    private suspend fun doAliPayIntent(url: String, codeType: Int) {
        Logger.logInfo(TAG, "enter doAliPayIntent")

        // A missing app opens the dialog route with type "exception" and skips everything below.
        if (!checkInstallStatus(PACKAGE_NAME_ALIPAY)) {
            launchPaymentDialogActivity(url, "exception", codeType)
            return
        }

        // These locals are written from inside the launched lambdas and read after the timeout
        // block.
        var isSafetyUri = false
        var aliCode = ""
        Logger.logInfo(TAG, "ready")
        var jumpAliError = false
        var isAliPayTimeout = false
        try {
            withTimeout(ALIPAY_SAFETY_CHECK_TIMEOUT) {
                QrCodeTypeReporter.sourceType = "quick_scan"
                // Both jobs are launched in workScope, so they are not children of the withTimeout
                // block; a timeout ends only the joins.
                val checkJob = workScope.launch {
                    isSafetyUri = CodeModuleUtil.checkUrlSafety(url)
                }
                val aliPayJob = workScope.launch {
                    aliCode = aliPayHandler.doAliPayWithUrl(url)
                }
                checkJob.join()
                aliPayJob.join()
            }
        } catch (e: ActivityNotFoundException) {
            jumpAliError = true
        } catch (e: TimeoutCancellationException) {
            isAliPayTimeout = true
        }
        if (jumpAliError) {
            Logger.error(TAG, "Ali Pay Error")
        } else if (isAliPayTimeout) {
            Logger.error(TAG, "Ali Pay Timeout Error")
        }

        // 超时未拿到支付宝结果，或支付宝不支持该码时，按普通链接处理
        if ((isAliPayTimeout && aliCode == "") || (aliCode == ALI_PAY_NOT_SUPPORT)) {
            // isSafetyUri stays false if the check has not finished, so such a URL goes to the
            // result screen instead of a direct view.
            val intent = if (isSafetyUri) {
                jumpUrlWebDirectly(url)
            } else {
                jumpQrCodeResultActivity(url)
            }
            intent.putExtra(BUNDLE_PACKAGE_NAME_KEY, PACKAGE_NAME)
            with(BaseAppUtil.getContext()) {
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * Reports "hwpay", then targets the wallet activity explicitly, passing the code both as
     * intent data and as an extra.
     */
    private fun doHwPayIntent(url: String) {
        try {
            QrCodeTypeReporter.sourceType = "quick_scan"
            QrCodeTypeReporter.reportQrCodeType("hwpay")
            val intent = Intent(HW_WALLET_ACTION_NAME).apply {
                component = ComponentName(HW_WALLET_PACKAGE, HW_WALLET_ACTIVITY)
                data = Uri.parse(url)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(HW_WALLET_EXTRA_KEY, url)
            }
            qrCodeJumper.doJumpResultActivity(intent, BaseAppUtil.getContext())
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "Hw Pay Error")
        }
    }

    /**
     * The "wechat" report is sent before the install check. Without the app and with isDialogMode
     * false, the toast is shown but the scan intent is still sent; an ActivityNotFoundException is
     * then only logged.
     */
    private fun doWechatPayIntent(url: String, codeType: Int, isDialogMode: Boolean) {
        try {
            val isInstallStatusEnable = checkInstallStatus(PACKAGE_NAME_WECHAT)
            QrCodeTypeReporter.sourceType = "quick_scan"
            QrCodeTypeReporter.reportQrCodeType("wechat")
            if (!isInstallStatusEnable) {
                if (isDialogMode) {
                    launchPaymentDialogActivity(url, "exception", codeType)
                    return
                } else {
                    exceptionToast.showTipDefault(R.string.ixbeto_missing_app_toast, Toast.LENGTH_SHORT)
                }
            }
            val weChatIntent = WeiXinUtil.openWeiXinScan(-1).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("packageName", PACKAGE_NAME)
            }
            qrCodeJumper.doJumpResultActivity(weChatIntent, BaseAppUtil.getContext())
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "Wechat Pay Error")
        }
    }

    /**
     * Builds an intent for QrCodeResultActivity carrying the given type and content.
     */
    private fun getResultIntent(type: String, content: String): Intent {
        return ResultBuilder()
            .setClass(QrCodeResultActivity::class.java)
            .type(type)
            .content(content)
            .build()
    }

    /**
     * Only builds and returns the intent; the caller adds extras and starts it.
     */
    private fun jumpQrCodeResultActivity(url: String): Intent {
        Logger.logInfo(TAG, "enter jumpQrCodeResultActivity")
        return getResultIntent("url", url)
    }

    /**
     * An implicit ACTION_VIEW intent for the URL; the extras ask the receiver to check URI safety,
     * plus safe mode when CodeModuleUtil.isSafeMode() is true.
     */
    private fun jumpUrlWebDirectly(url: String): Intent {
        Logger.logInfo(TAG, "enter jumpUrlWebDirectly")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("check_uri_safety", true)
        intent.putExtra("qrcodeMode", "url")
        intent.data = Uri.parse(url)
        if (CodeModuleUtil.isSafeMode()) {
            intent.putExtra("check_safe_mode", true)
        }
        return intent
    }

    /**
     * Opens the payment dialog through an ARouter path, with the intent extras wrapped as the
     * "routeIntent" parcelable. NEW_TASK with CLEAR_TASK clears the task that the dialog opens in.
     * dialogType is "default" or "exception" in this class.
     */
    private fun launchPaymentDialogActivity(url: String, dialogType: String, codeType: Int) {
        val intent = Intent()
        IntentExtraUtil.putStringExtra(intent, "dialogType", dialogType)
        IntentExtraUtil.putStringExtra(intent, "url", url)
        IntentExtraUtil.putIntExtra(intent, "code_type", codeType)
        ARouter.getInstance().build("/SwingCamera/PaymentDialog")
            .withParcelable("routeIntent", intent)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    private suspend fun doPayIntentAccordingToInput(
        payType: Int,
        url: String,
        codeType: Int,
        isDialogMode: Boolean
    ) {
        // 0 dialog, 1 wallet, 2 PACKAGE_NAME_ALIPAY flow, 3 PACKAGE_NAME_WECHAT flow; any other
        // value does nothing.
        when (payType) {
            0 -> launchPaymentDialogActivity(
                url,
                "default",
                codeType
            )
            1 -> doHwPayIntent(url)
            2 -> doAliPayIntent(url, codeType)
            3 -> doWechatPayIntent(url, codeType, isDialogMode)
            else -> {
                return
            }
        }
    }

    /**
     * 根据type选择对应的支付渠道
     *
     * @param url 扫描到的码内容
     * @param payType 支付类型
     * @param isDialogMode 未安装应用时是否以弹框提示
     */
    suspend fun handle(url: String, payType: Int, isDialogMode: Boolean = true) {
        Logger.logInfo(TAG, "enter handle")
        // Code type is fixed at 4 for every call through handle.
        doPayIntentAccordingToInput(payType, url, 4, isDialogMode)
    }
}

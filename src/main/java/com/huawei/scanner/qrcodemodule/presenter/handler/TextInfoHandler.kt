/*
 * Turns a scanned plain-text code into the Intent the scanner acts on. handle() first reports the
 * scan and builds a default "text" result intent, then hasExtraStep() decides between two routes:
 * a direct route that opens an HMS link, opens the WeChat scan or returns the default intent, and
 * an extra-step route. On the extra-step route the default intent is stored in previousIntent
 * before handleExtraStep() runs, because the touch-request branch embeds it in the activity it
 * starts. Otherwise handleExtraStep() may ask AlipaySdk for a result, and handle() merges that
 * into a payment intent when HandleProcess accepts it.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import app.log.Logger
import app.util.FlagUtils
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.paymodule.AlipaySdk
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.alipay.view.IxbeToTransActivity
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.CodeTrimUtil
import com.huawei.scanner.qrcodemodule.util.HmsInfoHelper
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 文本信息处理器
 */
class TextInfoHandler(
    text: String,
    rect: Rect?,
    private val codeScanStatus: CodeScanStatus
) : CommonHandler(text, rect), KoinComponent {
    /**
     * Injected lazily through Koin, and used both to detect HMS links and to build the intent that
     * opens them.
     */
    private val hmsInfoHelper: HmsInfoHelper by inject()
    /**
     * Set only on the extra-step route, before handleExtraStep() is called, so the touch-request
     * branch can attach it as PREVIOUS_INTENT.
     */
    private var previousIntent: Intent? = null

    /**
     * 拟合重庆码
     */
    private fun checkIfCodeIsChongQingJianKangMa(code: String): Boolean {
        return code.contains(CHONGQINGMA)
    }

    /**
     * 拟合四川码名称
     */
    private fun checkIfCodeIsSiChuanJianKangMa(code: String): Boolean {
        return code.contains(SICHUANMA)
    }

    /**
     * 拟合Url
     */
    private fun checkIfCodeIsUri(code: String): Boolean {
        // This is a substring match anywhere in the text, not a prefix test, so "see http x"
        // counts as a URL.
        return code.contains(HTTPS_PROTOCOL) || code.contains(HTTP_PROTOCOL)
    }

    /**
     * 拟合北京健康宝码
     */
    private fun checkIfCodeIsBeijingJianKangBao(code: String): Boolean {
        // Example: a 130-character code with ',' at index 128 and a letter or digit at indices
        // 0–127 and 129 passes, while a 129- or 131-character code fails here at once.
        if (code.length != LENGTH_BEIJING_JIANKANGBAO) {
            return false
        }
        for (index in 0 until LENGTH_BEIJING_JIANKANGBAO) {
            // Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII.
            if (index == COMMA_POSITION_IN_BEIJING_JIANKANGBAO) {
                if (code[index] != ',') {
                    return false
                }
            } else if (!Character.isLetter(code[index]) && !Character.isDigit(code[index])) {
                return false
            }
        }
        return true
    }

    /**
     * Any one match is enough, and the result only chooses whether AlipaySdk receives the trimmed
     * text as "QRCODE" or the raw code as "BARCODE".
     */
    private fun checkIfTheCodeIsChangSuoMa(code: String): Boolean {
        return checkIfCodeIsBeijingJianKangBao(code) || checkIfCodeIsUri(code)
            || checkIfCodeIsSiChuanJianKangMa(code) || checkIfCodeIsChongQingJianKangMa(code)
    }

    private fun checkIfWeChatUrl(): Boolean {
        // The prefix is trimmed before the URL test, and the scan status must also require WeChat
        // for this to be true.
        val textStr = CodeTrimUtil.trimRedundantPrefix(code)
        return codeScanStatus.isNeedWechat && checkIfCodeIsUri(textStr)
    }

    /**
     * All five conditions must hold for the extra step: not an HMS link, Chinese zone, not safe
     * mode, not a WeChat URL, and no skip-payment flag.
     */
    override fun hasExtraStep(): Boolean {
        return !hmsInfoHelper.isHmsLink(code) && CustomConfigurationUtil.isChineseZone() &&
            !CodeModuleUtil.isSafeMode() && !checkIfWeChatUrl() && !codeScanStatus.isSkipAlipayProcess
    }

    override suspend fun handle(): Intent? {
        // 业务埋点上报
        reportCodeResult(code, codeScanStatus)
        // Built before branching because most paths return it unchanged, and the extra-step path
        // keeps it as previousIntent.
        val intent = getResultIntent("text", code, codeScanStatus)
        if (!hasExtraStep()) {
            // The HMS test runs before the WeChat test, so a code that matches both opens HMS.
            if (hmsInfoHelper.isHmsLink(code)) {
                Logger.i(TAG, "this is hms code")
                QrCodeTypeReporter.reportQrCodeType("hms")
                return hmsInfoHelper.openHms(code)
            } else if (checkIfWeChatUrl()) {
                Logger.i(TAG, "this is wechat code")
                QrCodeTypeReporter.reportQrCodeType("wechat")
                return WeiXinUtil.openWeiXinScan(codeScanStatus.thirdRequest)
            } else {
                // The safe-mode flag is added only here, since safe mode always makes
                // hasExtraStep() false.
                if (CodeModuleUtil.isSafeMode()) {
                    intent.putExtra("check_safe_mode", true)
                }
                QrCodeTypeReporter.reportQrCodeType("others")
                return intent
            }
        } else {
            Logger.i(TAG, "enter hasEntra Step")
            previousIntent = intent
        }
        val extraIntent = handleExtraStep(
            codeScanStatus.isThirdImage,
            codeScanStatus.isFromHiVision,
            codeScanStatus.thirdRequest
        )
        // HiTouch请求已在附加步骤中跳转,无需返回结果
        if (codeScanStatus.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
            // Request 121 already started IxbeToTransActivity, so no result intent is returned.
            return null
        }
        if (extraIntent != null) {
            // The extra is missing when handleExtraStep() skipped the AlipaySdk call, which leaves
            // it empty and falls through to the default intent.
            val alipayCodeBackString = IntentExtraUtil.getStringExtra(
                extraIntent,
                "alipay_code_back"
            )
            if (!TextUtils.isEmpty(alipayCodeBackString) &&
                HandleProcess.isNeedAplipayProcess(intent, alipayCodeBackString, codeScanStatus)
            ) {
                // On the payment path the caller receives the extra intent, not the default one.
                return getAliPayIntent(intent, extraIntent)
            } else {
                QrCodeTypeReporter.reportQrCodeType("others")
                return intent
            }
        } else {
            Logger.e(TAG, "null extraIntent")
            QrCodeTypeReporter.reportQrCodeType("others")
            return intent
        }
    }

    /**
     * HandleProcess copies data from the default intent into extraIntent, which is then tagged
     * with result "none" and mode "alipay".
     */
    private fun getAliPayIntent(intent: Intent, extraIntent: Intent): Intent {
        HandleProcess.putExtraAliIntent(intent, extraIntent, codeScanStatus)
        extraIntent.putExtra("result", "none")
        extraIntent.putExtra("qrcodeMode", "alipay")
        return extraIntent
    }

    override suspend fun handleExtraStep(
        thirdImage: Boolean,
        fromHiVision: Boolean,
        thirdRequest: Int
    ): Intent? {
        val intent: Intent
        if (thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
            // All tracked activities are closed first, so the new-task IxbeToTransActivity becomes
            // the only screen, and null tells handle() there is nothing to return.
            ActivityContainer.getInstance().finishAllActivity()
            intent = Intent(BaseAppUtil.getContext(), IxbeToTransActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("ALIPAY_URL", code)
                previousIntent!!.putExtra("check_uri_safety", true)
                putExtra("PREVIOUS_INTENT", previousIntent)
                putExtra("QRCodeType", TEXT)
                putExtra("QRBarCodeType", "BARCODE")
            }
            BaseAppUtil.getContext().startActivity(intent)
            return null
        } else {
            intent = Intent()
            // AlipaySdk is queried only in legacy mode, and only when the image is not
            // third-party, comes from HiVision, or has request code 0; otherwise an empty intent
            // is returned.
            if ((!thirdImage || fromHiVision ||
                    thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE || thirdRequest == 0)
                && FlagUtils.isLegacyMode()
            ) {
                val textStr = CodeTrimUtil.trimRedundantPrefix(code)
                // Place codes are sent as trimmed text, while anything else goes out as the
                // untrimmed code.
                val alipayCodeBack = if (checkIfTheCodeIsChangSuoMa(textStr)) {
                    Logger.i(TAG, "transfer QRCODE_HANDLE_CLASS")
                    AlipaySdk.getResult(textStr, "QRCODE")
                } else {
                    AlipaySdk.getResult(code, "BARCODE")
                }
                intent.putExtra("alipay_code_back", alipayCodeBack)
            }
        }
        return intent
    }

    companion object {
        private const val TAG = "TextInfoHandler"
        private const val LENGTH_BEIJING_JIANKANGBAO = 130 // 北京健康宝的码无论如何都是130个字符
        private const val COMMA_POSITION_IN_BEIJING_JIANKANGBAO = 128 // 北京健康宝码固定倒数第二为逗号
        private const val HTTP_PROTOCOL = "http"
        private const val HTTPS_PROTOCOL = "https"
        private const val SICHUANMA = "SCQRJKM"
        private const val CHONGQINGMA = "placeID="
        private const val TEXT = "TEXT"
    }
}

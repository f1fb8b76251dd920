/*
 * Specialises the shared QR-code presenter for the scan bottom sheet. It sorts each scanned code
 * using the checker from the base class and tells the view how to react. handleWeChatQrCode takes
 * the content out of the result intent and passes it to the view. handleRecognizedQrCode returns
 * true when it has consumed the code: a toast, a special-code display, or a Harmony code accepted
 * without action. checkIsAlipayAndJumpSuccessfully runs runAdjust between two loading-controller
 * updates and reports how long that took.
 */
package com.huawei.ixbeto.codescanbottomsheet

import android.content.Intent
import com.huawei.hag.abilitykit.proguard.AdjustInfo
import com.huawei.hag.abilitykit.proguard.AdjustLoadingType
import com.huawei.hag.abilitykit.proguard.AdjustLoadingView
import com.huawei.hag.abilitykit.proguard.FinishLoadingView
import com.huawei.hag.abilitykit.proguard.LoadingType
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.QrCodeResult
import com.huawei.hag.abilitykit.proguard.QrCodeView
import kotlinx.coroutines.CoroutineScope
import com.huawei.ixbeto.codescanbottomsheet.common.BaseQrCodePresenter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.scope.Scope

class QrCodePresenter(
    private val view: QrCodeView, fragmentScope: Scope, coroutineScope: CoroutineScope
) : BaseQrCodePresenter(view, fragmentScope, coroutineScope), KoinComponent {

    companion object {
        private const val TAG = "QrCodePresenter"
    }

    /**
     * Harmony codes are only logged here; nothing else is done with them.
     */
    override fun handleExtraHarmonyCode() {
        Logger.info(TAG, "handleExtraHarmonyCode")
    }

    override fun handleWeChatQrCode(qrCode: QrCodeResult): Boolean {
        val content = getContentFromIntent(qrCode.getResultIntent())
        // This compares against the literal string "null", which getContentFromIntent returns when
        // neither the data URI nor the result_content extra is present, not against Kotlin null.
        if (content == "null") {
            return false
        }
        if (getQrCodeChecker().isWeChatQrCode(qrCode)) {
            Logger.info(TAG, "is WeChat qrCode")
            view.handleWeChatContent(content)
            return true
        }

        return false
    }

    /**
     * The checks run in order, so a code that passes the WeChat check always gets the unsupported
     * toast, even if a later check would also match. True means the code was handled. The final
     * line gives false only when isNormalQrCode is true, so a code matching no category also
     * counts as handled.
     */
    override fun handleRecognizedQrCode(qrCode: QrCodeResult): Boolean {
        if (getQrCodeChecker().isWeChatQrCode(qrCode)) {
            Logger.info(TAG, "is WeChat qrCode")
            view.showToast(R.string.ixbeto_not_support_weixin_qrcode)
            return true
        }

        if (getQrCodeChecker().isHarmonyQrCode(qrCode)) {
            Logger.info(TAG, "is Harmony QrCode")
            return true
        }

        if (getQrCodeChecker().isSpecialQrCode(qrCode)) {
            // The pair's first and second values go to the view unchanged, together with the code
            // itself.
            val pairQrcodeInfo = getQrCodeChecker().getSpecialQrCodeInfo(qrCode)
            view.showSpecialQrCode(pairQrcodeInfo.first, pairQrcodeInfo.second, qrCode)
            return true
        }

        return !getQrCodeChecker().isNormalQrCode(qrCode)
    }

    /**
     * The data URI is preferred, then the result_content extra, then the string "null". For
     * example, no data plus extra "abc" gives "abc", and an empty data string also falls through
     * to the extra.
     */
    private fun getContentFromIntent(intent: Intent): String {
        var content = intent.data?.toString()
        val resultContent = IntentExtraUtil.getStringExtra(intent, "result_content") ?: "null"
        if (content.isNullOrEmpty()) {
            content = resultContent
        }
        return content
    }

    /**
     * invoke adjust
     */
    override suspend fun checkIsAlipayAndJumpSuccessfully(
        qrCodeInfo: QrCodeResult, adjustInfo: AdjustInfo?
    ): Boolean {
        if (!getQrCodeChecker().isAlipayQrCode(qrCodeInfo)) {
            return false
        }
        // Without adjust info, a code that passes the Alipay check is still reported as not
        // handled.
        if (adjustInfo != null) {
            // The timing covers both loading updates as well as runAdjust, so the reported time
            // includes switching the loading view.
            val recognizeStartTime = System.currentTimeMillis()
            getLoadingController()?.update(get<AdjustLoadingType>(), get<AdjustLoadingView>())
            val qrCodeResult = runAdjust(adjustInfo)
            Logger.info(TAG, "qrCode returnCode: ${qrCodeResult?.getResultInfo()?.getReturnCode()}")
            // The loading view is reset once runAdjust returns, whatever it returned, including
            // null.
            getLoadingController()?.update(LoadingType.none(), get<FinishLoadingView>())
            val recognizeEndTime = System.currentTimeMillis()
            getReporter().reportRecognizeTime(recognizeEndTime - recognizeStartTime,
                qrCodeInfo.getResultInfo().getCodeType(), "adjust",
                getReportSource(), WindowModeReportHelper.getWindowModeReportString(getWindowModeInfo()))
            // Returns true even when runAdjust produced no result.
            return true
        }
        return false
    }

    override suspend fun runAdjustSuspend(adjustInfo: AdjustInfo) {
        runAdjust(adjustInfo)
    }
}

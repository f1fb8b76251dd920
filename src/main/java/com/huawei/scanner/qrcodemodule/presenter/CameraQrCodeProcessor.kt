/*
 * Turns one camera or quick-scan code result into an Intent, then shows a toast or opens the
 * matching result screen. jumpResultByQrCode builds a one-entry result and a CodeScanStatus
 * flagged by mode. On the work coroutine scope it resolves the Intent through an info handler and
 * picks a no-result toast, a no-network toast, or a jump. A jump first goes through payment
 * interception, then a student-mode check that opens a restricted package once until a different
 * package is scanned. Student mode is read asynchronously at construction, so scans that start
 * before that read finishes see false.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Intent

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import com.huawei.scanner.paymodule.PayInterception
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.presenter.factories.InfoHandlerFactory
import com.huawei.scanner.qrcodemodule.report.CameraCodeDataReporter
import com.huawei.scanner.qrcodemodule.util.RestrictedAppUtilities
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil

import app.log.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CameraQrCodeProcessor : KoinComponent {
    private val workScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private var isStudentMode: Boolean = false

    /**
     * Set after a restricted package has been opened once; cleared in startActivity when the next
     * Intent targets a different package than mLastPackageName.
     */
    private var mIsRetrictToastShowed: Boolean = false

    private val qrCodeToastHandler: QrCodeToastHandler by inject()

    private val cameraCodeDataReporter: CameraCodeDataReporter by inject()

    private val qrCodeJumper: QrCodeJumper by inject()

    /**
     * Holds the package of the last restricted Intent that was opened; reset to "" after a normal
     * jump or a launch failure, so the next restricted package opens again.
     */
    private var mLastPackageName: String? = ""

    init {
        // Runs off the caller's thread; until it completes isStudentMode keeps its false default.
        workScope.launch { isStudentMode = RestrictedAppUtilities.isStudentModeState() }
    }

    private fun defaultErrorProcess(actIntent: Intent, resultStatus: CodeScanStatus) {
        mLastPackageName = ""
        // 如果是微信二维码，使用微信打开
        val isWeixinIntent = IntentExtraUtil.getBooleanExtra(actIntent, "weixin", false)
        // WeChat is tried only when the Intent carries the "weixin" extra; the failure toast is
        // skipped only if openWeiXin returns true.
        if (isWeixinIntent && WeiXinUtil.openWeiXin(BaseAppUtil.getContext())) {
            return
        }
        qrCodeToastHandler.showStartActivityFailToast(BaseAppUtil.getContext(), actIntent, resultStatus)
        Logger.error(TAG, "start activity failed")
    }

    private suspend fun getIntentByQrCode(
        result: CodeScanResult,
        resultStatus: CodeScanStatus,
        actEvent: String
    ): Intent? {
        // Expects at least one entry; an empty list throws here, and only the first entry is used.
        val codeScanInfo = result.codeScanInfo[0]
        val format = result.codeScanInfo[0].barcodeFormat
        val positionRect = result.codeScanInfo[0].positionRect
        val codeType = result.codeScanInfo[0].type
        Logger.logInfo(TAG, "performance handleScanResult:$codeType")
        // A "NO_RESULT" type returns null, which jumpResultByQrCode turns into the
        // recognition-failed toast.
        return if ("NO_RESULT" != codeType) {
            // Set before the handler runs, so any reporting inside it sees the right source.
            QrCodeTypeReporter.sourceType =
                if ("quick_scan" != actEvent) "camera_scan" else "quick_scan"
            InfoHandlerFactory.createInfoHandler(codeType, codeScanInfo, positionRect, format, resultStatus).handle()
        } else {
            null
        }
    }

    private fun isNoResultIntent(qrCodeIntent: Intent): Boolean {
        // True only when the handler put "none" under the "result" extra, which sends the caller
        // to the toast branch.
        return "none" == IntentExtraUtil.getStringExtra(
            qrCodeIntent,
            "result"
        )
    }

    // 跳转到结果处理界面
    private suspend fun jumpIntentResult(
        qrCodeIntent: Intent,
        resultStatus: CodeScanStatus,
        actEvent: String,
        paymentIntercept: PayInterception
    ) {
        Logger.debug(TAG, "jumpIntentResult")
        try {
            startActivity(qrCodeIntent, actEvent, paymentIntercept)
        } catch (ex: java.lang.RuntimeException) {
            defaultErrorProcess(qrCodeIntent, resultStatus)
        }
    }

    private suspend fun startActivity(
        actIntent: Intent,
        actEvent: String,
        paymentIntercept: PayInterception
    ) {
        // Example: restricted package A opens once; rescanning A only logs; scanning B resets the
        // flag so B opens once; scanning A again then opens A again.
        if (mLastPackageName != actIntent.getPackage()) {
            mIsRetrictToastShowed = false
        }
        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        actIntent.putExtra("packageName", "com.huawei.scanner")
        // When the interception returns true, nothing is reported or opened here.
        val isIntercept = paymentIntercept.interception(actIntent)
        if (!isIntercept) {
            if (isStudentMode && RestrictedAppUtilities.isRestricted(actIntent.getPackage())) {
                if (!mIsRetrictToastShowed) {
                    cameraCodeDataReporter.enterQrCodeResultReport(actEvent)
                    qrCodeJumper.doJumpResultActivity(actIntent, BaseAppUtil.getContext())
                    mIsRetrictToastShowed = true
                    mLastPackageName = actIntent.getPackage()
                }
                Logger.logInfo(TAG, "RESTRICT APP, will restart mode ..!")
            } else {
                Logger.logInfo(TAG, "ScanCode Success, startActivity")
                cameraCodeDataReporter.enterQrCodeResultReport(actEvent)
                qrCodeJumper.doJumpResultActivity(actIntent, BaseAppUtil.getContext())
                // Clearing it means a later restricted package always counts as new.
                mLastPackageName = ""
            }
        }
    }

    fun jumpResultByQrCode(
        codeScanInfo: CodeScanInfo,
        mode: String,
        payInterception: PayInterception
    ) {
        // Wraps the single scan as a one-item result.
        val result = CodeScanResult(1, mutableListOf(codeScanInfo))
        val resultStatus = get<CodeScanStatus>()
        // Every call marks the status as HiVision; mode decides between quick-scan and camera-app
        // origin.
        resultStatus.isFromHiVision = true
        if ("quick_scan" == mode) {
            resultStatus.isFromQuickScan = true
        } else {
            resultStatus.isFromCameraApp = true
        }
        resultStatus.isThirdImage = false
        workScope.launch {
            val qrCodeIntent: Intent? = getIntentByQrCode(result, resultStatus, mode)
            // A null Intent falls through the elvis to the failed toast; the no-result check comes
            // before the network check.
            qrCodeIntent?.also {
                when {
                    isNoResultIntent(it) -> {
                        qrCodeToastHandler.showToast(it)
                        qrCodeToastHandler.showDownloadToast(it)
                    }
                    qrCodeToastHandler.isNeedShowNoNetworkToast(it) -> {
                        qrCodeToastHandler.showNoNetworkToast(BaseAppUtil.getContext())
                        Logger.error(TAG, "scan failed because no network")
                    }
                    else -> jumpIntentResult(it, resultStatus, mode, payInterception)
                }
            } ?: qrCodeToastHandler.showToast(
                BaseAppUtil.getContext().getString(R.string.recognise_gallery_failed)
            )
        }
    }

    fun setIsToastShowPositionAtBottom(isToastShowPositionAtBottom: Boolean) {
        // Delegates to the toast handler, affecting every later toast shown through it.
        qrCodeToastHandler.setIsToastShowPositionAtBottom(isToastShowPositionAtBottom)
    }

    companion object {
        private const val TAG = "CameraQrcodeProcessor"
    }
}

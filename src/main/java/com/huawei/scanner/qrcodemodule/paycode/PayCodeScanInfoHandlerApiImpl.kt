/*
 * Keeps the codes picked out of a scan and turns them into jumps: setCodeScanInfoListAndDoSelect
 * stores the list and marks its first entry as the selected code, and the getters and
 * jumpAccordingToPayCodeScanInfo read that selection. The jump path reports the ability use, asks
 * the processor to show toasts at the bottom, and passes the selected code to the result page with
 * a pay interception for the swing camera source. Paying by a chosen method runs on the injected
 * UI coroutine scope, while handing over to the scan method selector runs on the caller's thread.
 * The processor is fetched from Koin at construction; the other dependencies resolve on first use.
 */
package com.huawei.scanner.qrcodemodule.paycode

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.log.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.huawei.common.paycodescan.PayFrom
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.entities.UriInfo
import com.huawei.scanner.paymodule.PayInterception
import com.huawei.scanner.qrcodemodule.paycode.holder.CodeScanInfoHolder
import com.huawei.scanner.qrcodemodule.presenter.CameraQrCodeProcessor
import com.huawei.scanner.qrcodemodule.report.CameraCodeDataReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 扫码SDK提供的码信息处理api
 */
@Route(path = "/CodeBusiness/qrcodemodule/paycodeResultHandler")
class PayCodeScanInfoHandlerApiImpl : IProvider, CodeScanInfoHolder, KoinComponent {
    /**
     * Set only by setCodeScanInfoListAndDoSelect; it stays null until a non-empty list arrives, so
     * until then the jump does nothing and the getters return null.
     */
    @VisibleForTesting
    internal var finalSelectedCodeScanInfo: CodeScanInfo? = null

    private val payMethodSelector: PayMethodSelector by inject()
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val cameraQrCodeProcessor: CameraQrCodeProcessor = get()
    private val cameraCodeDataReporter: CameraCodeDataReporter by inject()
    private val scanMethodSelector by inject<ScanMethodSelector>()
    private var codeScanInfoList: List<CodeScanInfo>? = null

    override fun init(context: Context?) {
        Logger.logInfo(TAG, "init")
    }

    /**
     * 跳转到扫码结果页
     */
    fun jumpAccordingToPayCodeScanInfo(context: Context) {
        Logger.logInfo(TAG, "url is not in white list")
        jumpWhenCodeNotInWhiteList(context)
    }

    /**
     * 根据选择结果决定是否跳转
     */
    fun jumpAccordingToSelectedResult(
        url: String?,
        selectPayMethod: Int,
        doNeedShowDialog: Boolean
    ) {
        Logger.logInfo(TAG, "enter jumpCodeScanResult")
        // A null url ends the call without launching anything.
        url ?: return
        uiScope.launch {
            payMethodSelector.handle(url, selectPayMethod,
                doNeedShowDialog)
        }
    }

    /**
     * 直接交由扫码方式选择器处理
     */
    fun jumpLaunchThirdPartyScanDirectly() {
        Logger.logInfo(TAG, "enter jumpLaunchThirdPartyScanDirectly")
        scanMethodSelector.handle()
    }

    /**
     * 传入codeScanInfoList存起来，并选取第一个作为最终结果
     */
    override fun setCodeScanInfoListAndDoSelect(codeScanInfoList: List<CodeScanInfo>) {
        Logger.logInfo(TAG, "enter setCodeScanInfoListAndDoSelect")
        // An empty list leaves both the stored list and the earlier selection untouched.
        if (codeScanInfoList.isNotEmpty()) {
            this.codeScanInfoList = codeScanInfoList
            finalSelectedCodeScanInfo = codeScanInfoList[0]
        }
    }

    /**
     * 获取码类型
     */
    fun getCodeType(): String? = finalSelectedCodeScanInfo?.type

    /**
     * 获取链接
     */
    fun getCodeUri(): String? {
        val finalSelectedCodeScanInfo = finalSelectedCodeScanInfo
        // Only UriInfo carries a link; any other code type yields null.
        return if (finalSelectedCodeScanInfo is UriInfo) {
            finalSelectedCodeScanInfo.uri
        } else {
            return null
        }
    }

    /**
     * 如果扫到的码结果不在白名单里的话，跳转到扫码结果页
     */
    private fun jumpWhenCodeNotInWhiteList(context: Context) {
        // Without a selected code nothing is reported or opened.
        finalSelectedCodeScanInfo?.let {
            cameraCodeDataReporter.startHiVisionAbilityReport("quick_scan")
            cameraQrCodeProcessor.setIsToastShowPositionAtBottom(true)
            cameraQrCodeProcessor.jumpResultByQrCode(it, "quick_scan",
                PayInterception(context, PayFrom.SWING_CAMERA_VISION))
        }
    }

    companion object {
        private const val TAG = "PayCodeScanResultHandlerApiImpl"
    }
}

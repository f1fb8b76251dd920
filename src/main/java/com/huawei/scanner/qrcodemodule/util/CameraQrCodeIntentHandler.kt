/*
 * Takes the code result the camera sends as a JSON string Intent extra and parses it into a
 * code-info bean. It converts that bean into a scan result and hands it to a scan presenter. A
 * usage report starts on every call. Messages that are not Intents only report and store the
 * presenter.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Context
import android.content.Intent
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.codescanmodule.bean.HiCodeCodeInfo
import com.huawei.scanner.codescanmodule.utils.ThirdPartyCodeInfoResultConverter
import com.huawei.scanner.qrcodemodule.bean.QrCodeRawInfo
import com.huawei.scanner.qrcodemodule.contract.ScanInterface
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import com.huawei.scanner.qrcodemodule.report.CameraCodeDataReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 使用Intent获取相机扫码数据
 */
class CameraQrCodeIntentHandler : KoinComponent {
    companion object {
        private const val TAG = "GetQrCodeByIntent"
    }

    /**
     * Koin resolves this lazily on first access, which happens at the start of each
     * handleQrCodeValue call.
     */
    private val cameraCodeDataReporter: CameraCodeDataReporter by inject()

    private var qrCodePreviewPresenter: ScanInterface? = null

    /**
     * A failed parse or conversion that yields null ends the call silently, without scanning.
     */
    fun handleQrCodeValue(
        context: Context,
        msgObj: Any,
        qrCodePreviewPresenter: ScanInterface?
    ) {
        Logger.logInfo(TAG, "doQrCodeValueByScanner")
        cameraCodeDataReporter.startHiVisionAbilityReport("camera")
        // The field is overwritten on every call, even with null. For Intent messages it is then
        // replaced by a presenter built with null.
        this.qrCodePreviewPresenter = qrCodePreviewPresenter
        if (msgObj is Intent) {
            if (qrCodePreviewPresenter == null) {
                this.qrCodePreviewPresenter = QrCodePreviewPresenter(null)
            }
            val hiCodeResultFromIntent = msgObj.getStringExtra(
                "CameraSendQrcodeKey"
            )
            Logger.debug(TAG, "receive from camera: $hiCodeResultFromIntent")
            val hiCodeCodeInfo = GsonUtils.fromJson(
                hiCodeResultFromIntent,
                HiCodeCodeInfo::class.java
            ) ?: return
            val codeScanResult =
                ThirdPartyCodeInfoResultConverter().convertSingleResult(hiCodeCodeInfo) ?: return
            // The converted result goes in as the last QrCodeRawInfo argument, so the presenter
            // scans it rather than raw image data.
            this.qrCodePreviewPresenter?.scan(
                context,
                QrCodeRawInfo(null, null, -1, false, true, codeScanResult)
            )
        }
    }
}

/*
 * Scans a bitmap for codes and turns the first detected result into an Intent for the caller to
 * launch. extractIntentFromBitmap configures the injected engine and scans. handleScanResult then
 * resets the shared CodeScanStatus from Koin, builds a type-specific handler for the first result,
 * and hands the image to the cloud uploader. Finally, the scan type is written into the intent.
 * Every step reads index 0 of codeScanInfo, so the engine must report at least one entry.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Intent
import android.graphics.Bitmap
import app.log.Logger
import app.util.FlagUtils
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.codescanmodule.CodeScanEngine
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.CloudImageUploader
import com.huawei.scanner.qrcodemodule.presenter.factories.InfoHandlerFactory
import com.huawei.scanner.qrcodemodule.presenter.factories.QrCodeImageInfo
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QrCodeIntentExtractor : KoinComponent {
    private val engine: CodeScanEngine by inject()

    private val cloudImageUploader: CloudImageUploader by inject()

    /**
     * Has three outcomes: null when the type is "NO_RESULT", an intent carrying result "none" when
     * the handler yields nothing, or the handler's intent after the image upload and scan-time
     * stamp.
     */
    private suspend fun handleScanResult(bitmap: Bitmap, codeScanResult: CodeScanResult): Intent? {
        val barcodeFormat = codeScanResult.codeScanInfo[0].barcodeFormat
        val positionRect = codeScanResult.codeScanInfo[0].positionRect
        val type = codeScanResult.codeScanInfo[0].type
        // The status fields are overwritten before the no-result check, so even an empty scan
        // leaves them reset.
        val status = getKoin().get<CodeScanStatus>()
        status.thirdRequest = 122
        status.isFromHiVision = false
        status.isThirdImage = false
        Logger.logInfo(TAG, "performance handleScanResult")
        if ("NO_RESULT" == type) {
            Logger.logInfo(TAG, "performance handleScanResult return null")
            return null
        }
        val infoHandler = InfoHandlerFactory.createInfoHandler(type, codeScanResult.codeScanInfo[0], positionRect, barcodeFormat, status)
        val qrCodeIntent = infoHandler.handle() ?: return Intent().putExtra("result", "none")
        // A "cloud" qrcodeCloudMode extra takes precedence; otherwise the qrcodeMode extra is
        // used, falling back to "9" when absent.
        val qrcodeMode = if ("cloud" == IntentExtraUtil.getStringExtra(qrCodeIntent, "qrcodeCloudMode")) {
            "cloud"
        } else {
            IntentExtraUtil.getStringExtra(qrCodeIntent, "qrcodeMode", "9")
        }
        cloudImageUploader.postCodeImage(qrcodeMode, QrCodeImageInfo(bitmap, null, 0, 0), status)
        CodeModuleUtil.setPresentScanCodeTime(System.currentTimeMillis())
        return qrCodeIntent
    }

    /**
     * Does nothing for a null intent. An intent already tagged "ALIPAY" keeps that tag; any other
     * value is replaced by scanType.
     */
    private fun putExtraScanType(intent: Intent?, scanType: String?) {
        intent ?: return
        if ("ALIPAY" != IntentExtraUtil.getStringExtra(intent, "qrcodetype")) {
            intent.putExtra("qrcodetype", scanType)
        }
    }

    suspend fun extractIntentFromBitmap(bitmap: Bitmap): Intent? {
        // The config is set on the engine before bitmapScan, so the scan runs with the bitmap
        // defaults rather than whatever was configured last.
        val scanEngineConfig = ScanEngineConfig.Builder().buildBitmapScanDefaultConfig()
        engine.setScanEngineConfig(scanEngineConfig)
        val codeScanResult = engine.bitmapScan(bitmap, CodeFilterConfig.Builder()
            .setWechatAppletType()
            .isRemove(!FlagUtils.isLegacyMode())
            .build())
        val qrCodeIntent = handleScanResult(bitmap, codeScanResult)
        putExtraScanType(qrCodeIntent, codeScanResult.codeScanInfo[0].type)
        return qrCodeIntent
    }

    companion object {
        private const val TAG = "QrCodeIntentExtractor"
    }

}

/*
 * Turns a camera or gallery bitmap into a scan result. It optionally crops the bitmap to a screen
 * rectangle first. The injected extractor then decodes the image into an Intent. That Intent is
 * wrapped in a Bundle together with its request code for the scan framework. If no Intent is
 * found, the result is null.
 */
package com.huawei.scanner.qrcodemodule.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.qrcodemodule.presenter.QrCodeIntentExtractor
import app.log.Logger
import codescan.view.CodeScanResultData
import codescan.view.Recognizer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QrCodeRecognizerImpl : Recognizer, KoinComponent {
    companion object {
        private const val TAG = "QrCodeRecognizerImpl"

        /**
         * Used when the Intent carries no "RequestCode" extra.
         */
        private const val DEFAULT_REQUEST_CODE = -1
    }

    private val extractor: QrCodeIntentExtractor by inject()

    /**
     * Cropping runs before extraction, so the extractor only sees the selected area when needCrop
     * is true.
     */
    override suspend fun startRecognize(bitmap: Bitmap, rect: Rect, needCrop: Boolean): CodeScanResultData? {
        return encapsulateIntentToResultData(
            extractor.extractIntentFromBitmap(generateCroppedBitmap(bitmap, rect, needCrop))
        )
    }

    /**
     * Does nothing: each startRecognize call runs to completion on its own.
     */
    override fun stopRecognize() {}

    private fun encapsulateIntentToResultData(intent: Intent?): CodeScanResultData? {
        if (intent == null) {
            Logger.error(TAG, "intent is null!")
            return null
        }
        val intentBundle = Bundle()
        // Callers read the decoded Intent back from the Bundle under the key "ResultIntent".
        intentBundle.putParcelable("ResultIntent", intent)
        val requestCanBeUsedWhenCrossApp = IntentExtraUtil.getIntExtra(
            intent,
            "RequestCode",
            DEFAULT_REQUEST_CODE
        )
        return CodeScanResultData(requestCanBeUsedWhenCrossApp, intentBundle)
    }

    /** 通过屏幕坐标裁剪出bitmap
      * @param needCrop 是否需要crop
      * @param bitmap 待裁剪的bitmap
      * @param rect 待裁剪的区域
      * @return 裁剪出来的图像 */
    private fun generateCroppedBitmap(bitmap: Bitmap, rect: Rect, needCrop: Boolean): Bitmap {
        Logger.logInfo(TAG, "generateCroppedBitmap")
        // Without cropping, the original bitmap is passed through unchanged.
        if (!needCrop) {
            return bitmap
        }
        val cropTargetArea = ImageUtils.showTargetedAreaWithOriginSize(bitmap, rect)
        return cropTargetArea.get()
    }
}

/*
 * Scans a region of a bitmap for a code through an injected Recognizer and turns the recognizer's
 * result Bundle into a QrCode holding an Intent and its render info. Control runs from scanBitmap
 * to recognizeSync, then deleteTempImage, then buildResult, which reads the Intent stored in the
 * Bundle and picks a RenderInfoParser from the Intent's type extra. The URI and applet types go
 * through a second, ordered check of extras and content text. The recognizer is shared by scanning
 * and release, which stops it.
 */
package com.huawei.ixbeto.codescanbottomsheet.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle

import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

import app.log.Logger
import app.util.PackageUtil
import app.util.StringUtil
import app.scanner.BitmapScanner
import codescan.view.CodeScanResultData
import codescan.view.Recognizer
import qrcode.model.QrCode
import app.core.feature.codescan.engine.parser.AlipayCodeParser
import qrcode.render.AppMarketParser
import qrcode.render.CalendarRenderInfoFactory
import qrcode.render.ContactRenderInfoFactory
import qrcode.render.EmailRenderInfoFactory
import qrcode.render.GeoRenderInfoFactory
import qrcode.render.HarmonyCodeParser
import qrcode.render.PhoneParser
import qrcode.render.RenderInfoParser
import qrcode.render.SimpleUrlParser
import qrcode.render.SmsParser
import qrcode.render.TextParser
import qrcode.render.UnsupportedParser
import qrcode.render.UrlParser
import qrcode.render.WifiParser

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QrCodeModelImpl(private val context: Context) : BitmapScanner, KoinComponent {
    companion object {
        private const val TAG = "QrCodeModelImpl"
        private const val EXTRA_QR_CODE_TYPE = "qrcodetype"
        private const val QR_CODE_TYPE_VCARD = "ADDRESSBOOK"
        private const val QR_CODE_TYPE_CONTACT = "CONTACT"
        private const val QR_CODE_TYPE_TEL = "TEL"
        private const val QR_CODE_TYPE_EMAIL = "EMAIL_ADDRESS"
        private const val QR_CODE_TYPE_SMS = "SMS"
        private const val QR_CODE_TYPE_APK = "APK"
        private const val QR_CODE_TYPE_GEO = "GEO"
        private const val QR_CODE_TYPE_WIFI = "WIFI"
        private const val QR_CODE_TYPE_URI = "URI"
        private const val QR_CODE_TYPE_CALENDAR = "CALENDAR"
        private const val QR_CODE_TYPE_TEXT = "TEXT"
        private const val QR_CODE_TYPE_HARMONY_TEXT = "harmony_text"
        private const val QR_CODE_TYPE_WECHAT_APPLET = "wechat_applet"
        private const val QR_CODE_TYPE_ISBN = "ISBN"
        private const val QR_CODE_TYPE_PRODUCT = "PRODUCT"
        private const val SERIALIZABLE_EXTRA_KEY = "ResultIntent"
        private const val EXTRA_QR_CODE_MODE = "qrcodeMode"
        private const val ALIPAY_CODE_EXTRA = "alipay_code_back"
        private const val WECHAT_KEYWORD = "weixin"
        private const val WECHAT_KEYWORD_LOWER = "wechat"
        private const val MAILTO_PREFIX = "mailto:"
        private const val APK_MODE = "apk"
        private const val GEO_MODE = "geo"
        private const val EXTRA_NOT_OPEN_APP = "no_app_open"
        private const val EXTRA_RESULT_CONTENT = "result_content"
        private const val NULL_STRING = "null"
        private const val TEMP_IMAGE_NAME = "ixbeto_codeScan_image.jpg"
    }

    /**
     * Resolved through Koin on first access only, so scanBitmap and release act on the same
     * Recognizer instance.
     */
    private val recognizerLazy: Lazy<Recognizer> = inject()

    /**
     * Returns a string resource id, chosen only by whether the running package is the one named in
     * the check.
     */
    override fun getScanType(): Int {
        val context = BaseAppUtil.getContext()
        val isHiVisionPackaged = PackageUtil.isCurrentPackage(context, "com.huawei.scanner")
        return if (isHiVisionPackaged) R.string.hivision_qrcode_nocontent_tip
        else R.string.ixbeto_qrcode_nocontent_tip_new
    }

    override suspend fun scanBitmap(bitmap: Bitmap, roi: Rect): QrCode? {
        // A null result is replaced by code 100 with an empty Bundle. The temp image is still
        // deleted, and parsing then sees an empty Intent with no type extra, so it ends with
        // UnsupportedParser.
        val resultData = recognizeSync(bitmap, roi) ?: CodeScanResultData(100, Bundle())
        // Runs before parsing, and only acts on result codes 100 and 121.
        deleteTempImage(resultData.resultCode)
        // Always returns a non-null QrCode, even though the declared type allows null.
        return buildResult(resultData.resultData)
    }

    override fun release() {
        getRecognizer().stopRecognize()
    }

    private fun buildResult(resultData: Bundle?): QrCode {
        Logger.logInfo(TAG, "handleQrCodeResultData")
        // A missing extra or a null Bundle falls through to a blank Intent, so a QrCode is always
        // built.
        val possibleIntent = IntentExtraUtil.getParcelableExtra<Intent>(resultData, SERIALIZABLE_EXTRA_KEY)
        val intent = possibleIntent as Intent? ?: Intent()
        return QrCode(intent, intent.parseResult())
    }

    private fun Intent.parseResult(): QrCode.RenderInfo {
        return generateQrCodeFactory().parse(this)
    }

    private fun Intent.generateQrCodeFactory(): RenderInfoParser {
        val rawQrCodeType = IntentExtraUtil.getStringExtra(this, EXTRA_QR_CODE_TYPE)
        Logger.logInfo(TAG, "generateQrCodeFactory, factory type: $rawQrCodeType")
        // "ADDRESSBOOK" is folded into "CONTACT" before matching, so both types share
        // ContactRenderInfoFactory.
        return when (val qrCodeType = if (rawQrCodeType == QR_CODE_TYPE_VCARD) QR_CODE_TYPE_CONTACT else rawQrCodeType) {
            QR_CODE_TYPE_APK -> AppMarketParser()
            QR_CODE_TYPE_WIFI -> WifiParser()
            QR_CODE_TYPE_CALENDAR -> CalendarRenderInfoFactory()
            QR_CODE_TYPE_CONTACT -> ContactRenderInfoFactory()
            QR_CODE_TYPE_EMAIL -> EmailRenderInfoFactory()
            QR_CODE_TYPE_GEO -> GeoRenderInfoFactory()
            QR_CODE_TYPE_SMS -> SmsParser()
            QR_CODE_TYPE_TEL -> PhoneParser()
            // URI and applet codes do not map to a fixed parser; chooseUriFactory decides from the
            // Intent's extras and content.
            QR_CODE_TYPE_URI -> chooseUriFactory()
            QR_CODE_TYPE_WECHAT_APPLET -> chooseUriFactory()
            // ISBN and product codes are rendered as plain text, like TEXT.
            QR_CODE_TYPE_ISBN,
            QR_CODE_TYPE_PRODUCT -> TextParser()
            QR_CODE_TYPE_HARMONY_TEXT -> HarmonyCodeParser()
            QR_CODE_TYPE_TEXT -> TextParser()
            else -> {
                // A null or unknown type lands here, so every Intent gets some parser.
                Logger.error(TAG, "qrCode type not matched, qrCodeType: $qrCodeType")
                UnsupportedParser()
            }
        }
    }

    private fun Intent.chooseUriFactory(): RenderInfoParser {
        // Read once here and handed to the parsers that take the text directly.
        val content = getContentText()
        return when {
            isAlipayCode() -> AlipayCodeParser(content)
            isApkMode() -> AppMarketParser()
            isEmailIntent() -> EmailRenderInfoFactory()
            isGeoIntent() -> GeoRenderInfoFactory()
            else -> {
                if (isWechatContent(content)) {
                    SimpleUrlParser(content)
                } else {
                    UrlParser(content)
                }
            }
        }
    }

    /**
     * Suspends until the recognizer returns. The caller treats a null return as result code 100.
     */
    private suspend fun recognizeSync(bitmap: Bitmap, rect: Rect): CodeScanResultData? {
        Logger.logInfo(TAG, "processQrCodeImage sync")
        return getRecognizer().startRecognize(bitmap, rect, true)
    }

    private fun getRecognizer(): Recognizer = recognizerLazy.value

    // Falls back to the result content extra when the intent carries no data uri.
    private fun Intent.getContentText(): String {
        // A null Uri gives the text "null". That text marks an intent with no data.
        // A data value of "null" would also take the fallback.
        val dataString = data?.toString() ?: NULL_STRING
        // A missing extra becomes an empty string, so an Intent with neither data nor extra yields
        // "".
        val resultContent = IntentExtraUtil.getStringExtra(this, EXTRA_RESULT_CONTENT).orEmpty()
        return if (dataString == NULL_STRING) resultContent else dataString
    }

    /**
     * Only the presence of the extra counts; any value, even empty, selects the Alipay parser.
     */
    private fun Intent.isAlipayCode() = IntentExtraUtil.getStringExtra(this, ALIPAY_CODE_EXTRA) != null

    private fun Intent.isApkMode() = IntentExtraUtil.getStringExtra(this, EXTRA_QR_CODE_MODE) == APK_MODE

    private fun Intent.isEmailIntent(): Boolean {
        val content = getContentText()
        val notOpenApp = IntentExtraUtil.getStringExtra(this, EXTRA_NOT_OPEN_APP).orEmpty()
        // True only when the no_app_open extra equals "EMAIL_ADDRESS".
        val isEmailType = !StringUtil.isEmpty(notOpenApp) && notOpenApp == QR_CODE_TYPE_EMAIL
        // "mailto:" may appear anywhere in the content, not only at the start.
        return content.contains(MAILTO_PREFIX) || isEmailType
    }

    private fun Intent.isGeoIntent(): Boolean {
        val notOpenApp = IntentExtraUtil.getStringExtra(this, EXTRA_NOT_OPEN_APP).orEmpty()
        val qrCodeMode = IntentExtraUtil.getStringExtra(this, EXTRA_QR_CODE_MODE).orEmpty()
        val isGeoType = !StringUtil.isEmpty(notOpenApp) && notOpenApp == QR_CODE_TYPE_GEO
        // Either the mode extra equal to "geo" or a no_app_open extra equal to "GEO" is enough.
        return qrCodeMode == GEO_MODE || isGeoType
    }

    private fun isWechatContent(content: String): Boolean {
        // Matching is case-sensitive and both keywords are lowercase, so "WeChat" matches neither.
        return content.contains(WECHAT_KEYWORD) || content.contains(WECHAT_KEYWORD_LOWER)
    }

    private fun deleteTempImage(resultCode: Int) {
        // Other result codes leave the file in place.
        if (resultCode == 100 || resultCode == 121) {
            // delete() returns false when the file is already gone, which is logged but not
            // treated as an error.
            val result = File(context.filesDir, TEMP_IMAGE_NAME).delete()
            when (result) {
                true -> {
                    Logger.logInfo(TAG, "image deleted.")
                }
                false -> Logger.logInfo(TAG, "image has been deleted.")
            }
        }
    }
}

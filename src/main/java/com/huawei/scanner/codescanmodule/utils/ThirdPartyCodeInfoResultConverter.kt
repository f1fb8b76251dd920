/*
 * Turns a decoded code string, from a Huawei ScanKit HmsScan item or from a HiCode code info, into
 * a CodeScanInfo. Harmony and WeChat applet codes skip parsing and get fixed format and type
 * strings. Every other scan type is mapped to a ZXing BarcodeFormat and wrapped in a bare ZXing
 * Result. ResultParser then parses it, and the parsed type picks one factory to build the info.
 * The public entry points attach a position rectangle afterwards, and only the ScanKit path
 * enlarges it for Harmony codes.
 */
package com.huawei.scanner.codescanmodule.utils

import android.graphics.Rect
import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.scanner.codescanmodule.bean.HiCodeCodeInfo
import com.huawei.scanner.codescanmodule.bean.HiCodeRectangle
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.entities.HarmonyInfo
import com.huawei.scanner.codescanmodule.entities.WeChatAppletInfo
import com.huawei.scanner.codescanmodule.factories.CalendarInfoFactory
import com.huawei.scanner.codescanmodule.factories.ContactInfoFactory
import com.huawei.scanner.codescanmodule.factories.EmailAddressInfoFactory
import com.huawei.scanner.codescanmodule.factories.GeoInfoFactory
import com.huawei.scanner.codescanmodule.factories.IsbnInfoFactory
import com.huawei.scanner.codescanmodule.factories.ProductInfoFactory
import com.huawei.scanner.codescanmodule.factories.SmsInfoFactory
import com.huawei.scanner.codescanmodule.factories.TelInfoFactory
import com.huawei.scanner.codescanmodule.factories.TextInfoFactory
import com.huawei.scanner.codescanmodule.factories.UriInfoFactory
import com.huawei.scanner.codescanmodule.factories.WiFiInfoFactory

import app.log.Logger

/**
 * for Huawei ScanKit code info
 */
class ThirdPartyCodeInfoResultConverter {
    /**
     * Turns an origin-plus-size box into edge coordinates, for example x=10, y=20, width=30,
     * height=40 becomes left 10, top 20, right 40, bottom 60. A null box gives an all-zero Rect.
     */
    private fun convertHiCodeRect(rectangle: HiCodeRectangle?): Rect {
        if (rectangle == null) {
            return Rect()
        }
        val rect = Rect(rectangle.x, rectangle.y, rectangle.x + rectangle.width, rectangle.y + rectangle.height)
        Logger.logInfo(TAG, "convertToRect: (left${rect.left},right${rect.right},top${rect.top}," +
                "bottom${rect.bottom})")
        return rect
    }

    /**
     * If the parsed type has no factory, the result is a blank CodeScanInfo with neither
     * barcodeFormat nor type set.
     */
    private fun getCodeScanResult(originalValue: String, format: BarcodeFormat): CodeScanInfo {
        val result = getResult(originalValue, format)
        val barcodeFormat = result.barcodeFormat.toString()
        val parsedResult: ParsedResult = ResultParser.parseResult(result)
        val codeScanInfo = transferCodeScanInfo(parsedResult) ?: return CodeScanInfo()
        codeScanInfo.barcodeFormat = barcodeFormat
        codeScanInfo.type = parsedResult.type.toString()
        if (TextUtils.equals("ADDRESSBOOK", parsedResult.type.toString())) {
            // 名片是PARSEDRESULT_TYPE中的_ADDRESSBOOK，和联系人ADDRESSINFO命名不统一，解析出来是_ADDRESSBOOK的，需要处理成CONTACT
            codeScanInfo.type = "CONTACT"
        }
        return codeScanInfo
    }

    private fun getCodeScanResultForHarmony(originalValue: String): CodeScanInfo {
        val codeScanInfo = HarmonyInfo(originalValue)
        codeScanInfo.barcodeFormat = "HARMONY_TYPE"
        codeScanInfo.type = "harmony_text"
        return codeScanInfo
    }

    private fun getCodeScanResultWeChatApplet(originalValue: String): CodeScanInfo {
        val codeScanInfo = WeChatAppletInfo(originalValue)
        codeScanInfo.barcodeFormat = "WECHAT_APPLET_TYPE"
        codeScanInfo.type = "wechat_applet"
        return codeScanInfo
    }

    /**
     * The ZXing Result constructor needs raw bytes and result points; empty arrays are passed
     * because only the text and format feed ResultParser.
     */
    private fun getResult(originalValue: String, format: BarcodeFormat): Result {
        return Result(originalValue, byteArrayOf(), arrayOf<ResultPoint>(), format)
    }

    /**
     * Builds a fresh factory on every call. Parsed types not listed here give null, which
     * getCodeScanResult turns into an empty CodeScanInfo.
     */
    private fun transferCodeScanInfo(result: ParsedResult): CodeScanInfo? {
        return when (result.type) {
            ParsedResultType.URI -> UriInfoFactory().getCodeScanInfo(result)
            ParsedResultType.EMAIL_ADDRESS -> EmailAddressInfoFactory().getCodeScanInfo(result)
            ParsedResultType.TEXT -> TextInfoFactory().getCodeScanInfo(result)
            ParsedResultType.PRODUCT -> ProductInfoFactory().getCodeScanInfo(result)
            ParsedResultType.ADDRESSBOOK -> ContactInfoFactory().getCodeScanInfo(result)
            ParsedResultType.GEO -> GeoInfoFactory().getCodeScanInfo(result)
            ParsedResultType.TEL -> TelInfoFactory().getCodeScanInfo(result)
            ParsedResultType.SMS -> SmsInfoFactory().getCodeScanInfo(result)
            ParsedResultType.CALENDAR -> CalendarInfoFactory().getCodeScanInfo(result)
            ParsedResultType.WIFI -> WiFiInfoFactory().getCodeScanInfo(result)
            ParsedResultType.ISBN -> IsbnInfoFactory().getCodeScanInfo(result)
            else -> null
        }
    }

    /**
     * 扩大方形码的左上角坐标rect
     */
    @VisibleForTesting
    internal fun convertHarmonyCodeRect(rect: Rect?): Rect {
        if (rect == null) {
            return Rect(0, 0, 0, 0)
        }
        val left = rect.left
        val right = rect.right
        val top = rect.top
        val bottom = rect.bottom
        // The growth is based on the longer side, so a flat box grows as much as a square one
        // whose side equals its width.
        val square = (right - left).coerceAtLeast(bottom - top)
        // Each edge moves out by 30% of the longer side. For example, (100,100,200,150) has a
        // longer side of 100 and scaleSide 30, giving (70,70,230,180). The result keeps the
        // original aspect and is not made square.
        val scaleSide = (square * HARMONY_CODE_RECT_TRANSFER_CONSTANT / 2).toInt()
        return Rect(left - scaleSide, top - scaleSide, right + scaleSide, bottom + scaleSide)
    }

    /**
     * convert result
     * @param originalValue 原始识别结果
     * @param scanType 识别码类型
     * return CodeScanInfo result
     */
    fun convertResult(originalValue: String, scanType: Int): CodeScanInfo {
        var formatType = BarcodeFormat.QR_CODE
        Logger.debug(TAG, "scanType TYPE :$scanType")
        // 17 means Harmony and 18 means WeChat applet. Any other value is used as an index into
        // BarcodeFormat.values(), so a negative value or one at or past the enum size throws
        // ArrayIndexOutOfBoundsException.
        if (17 == scanType) {
            return getCodeScanResultForHarmony(originalValue)
        } else if (18 == scanType) {
            return getCodeScanResultWeChatApplet(originalValue)
        } else {
            val values = BarcodeFormat.values()
            formatType = values[scanType]
            Logger.debug(TAG, "formatType :$formatType")
        }
        return getCodeScanResult(originalValue, formatType)
    }

    /**
     * convert to code scan result from Scan Kit result item
     *
     * @param hmsScanResultItem hmsScanResult单条码信息
     * @return code scan result
     */
    fun convertScanKitResultItem(hmsScanResultItem: HmsScan): CodeScanInfo {
        Logger.logInfo(TAG, "Convert scankit code info")
        val originalValue = hmsScanResultItem.originalValue
        // TextUtils.isEmpty is true for null as well as "", so both yield an empty CodeScanInfo
        // with no position rect.
        if (TextUtils.isEmpty(originalValue)) {
            return CodeScanInfo()
        }

        var codeScanInfo: CodeScanInfo
        val scanType = hmsScanResultItem.scanType
        if (scanType == HmsScanBase.MULTI_FUNCTIONAL_SCAN_TYPE) {
            Logger.logInfo(TAG, "code is SCANKIT_HARMONY_SCAN_TYPE")
            codeScanInfo = getCodeScanResultForHarmony(originalValue)
        } else if (scanType == HmsScanBase.WX_SCAN_TYPE) {
            // 微信小程序码
            Logger.logInfo(TAG, "code is SCANKIT_WECHAT_SCAN_TYPE")
            codeScanInfo = getCodeScanResultWeChatApplet(originalValue)
        } else {
            // For all other ScanKit types, HmsTypeConvert maps the type to a ZXing format and the
            // text goes through ZXing parsing.
            val format = HmsTypeConvert.getBarcodeFormat(scanType)
            codeScanInfo = getCodeScanResult(originalValue, format)
        }
        // The border rect must be stored first, because the Harmony branch below reads
        // positionRect back and replaces it with the enlarged one.
        codeScanInfo.positionRect = hmsScanResultItem.borderRect
        // 识读鸿蒙码时，需要对rect进行特殊处理
        if (scanType == HmsScanBase.MULTI_FUNCTIONAL_SCAN_TYPE) {
            codeScanInfo.positionRect = convertHarmonyCodeRect(codeScanInfo.positionRect)
        }
        return codeScanInfo
    }

    /**
     * 单码的结果转换
     *
     * @param hiCodeCodeInfo 单码信息
     * @return CodeScanInfo 目标数据
     */
    fun convertSingleResult(hiCodeCodeInfo: HiCodeCodeInfo): CodeScanInfo {
        Logger.debug(TAG, "Convert code info")
        val originalValue = hiCodeCodeInfo.text
        val scanType = hiCodeCodeInfo.type
        if (TextUtils.isEmpty(originalValue)) {
            return CodeScanInfo()
        }
        val codeConverter = ThirdPartyCodeInfoResultConverter()
        // The isEmpty check above rules out null, so the non-null assertion holds here. A type of
        // 17 takes the Harmony branch, but its rect is not enlarged on this path.
        val codeScanInfo: CodeScanInfo = codeConverter.convertResult(originalValue!!, scanType)
        // Overwrites any rect with the HiCode box; a missing box leaves an all-zero Rect.
        codeScanInfo.positionRect = convertHiCodeRect(hiCodeCodeInfo.box)
        return codeScanInfo
    }

    companion object {
        private const val TAG = "CodeInfoConvert"

        /**
         * This is the share of the longer side added across both edges together, with half of it
         * on each edge.
         */
        private const val HARMONY_CODE_RECT_TRANSFER_CONSTANT = 0.6

    }
}

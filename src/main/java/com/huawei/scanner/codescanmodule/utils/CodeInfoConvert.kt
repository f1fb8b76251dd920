/*
 * Turns SDK CodeInfo entries into CodeScanInfo objects. convertSingleResult skips empty text, then
 * convertResult uses the integer type to choose a path. Types past the last ZXing BarcodeFormat
 * ordinal become HarmonyInfo. Other types are wrapped in a ZXing Result, classified by
 * ResultParser, and built by the factory matching the ParsedResultType. The SDK box is then
 * converted to an Android Rect and attached as positionRect.
 */
package com.huawei.scanner.codescanmodule.utils

import android.graphics.Rect
import android.text.TextUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import app.log.Logger
import com.huawei.hiai.vision.hicodescan.common.CodeInfo
import com.huawei.hiai.vision.hicodescan.common.Rectangle
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.entities.HarmonyInfo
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

/**
 * 转换一维码和二维码信息
 */
class CodeInfoConvert {
    companion object {
        private const val TAG = "CodeInfoConvert"
    }

    /**
     * A new factory is created for each call. Parsed types with no branch here, such as VIN,
     * return null, which getCodeScanResult replaces with a plain CodeScanInfo.
     */
    private fun transferCodeScanInfo(result: ParsedResult) : CodeScanInfo? {
        return when(result.type) {
            ParsedResultType.ADDRESSBOOK -> ContactInfoFactory().getCodeScanInfo(result)
            ParsedResultType.EMAIL_ADDRESS -> EmailAddressInfoFactory().getCodeScanInfo(result)
            ParsedResultType.PRODUCT -> ProductInfoFactory().getCodeScanInfo(result)
            ParsedResultType.URI -> UriInfoFactory().getCodeScanInfo(result)
            ParsedResultType.TEXT -> TextInfoFactory().getCodeScanInfo(result)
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
     * 根据类型转换.\n
     *
     * @param originalValue 原始值.
     * @param scanType 编码类型.
     * @return 二维码结果.
     */
    fun convertResult(originalValue: String, scanType: Int): CodeScanInfo {
        // 对scanType类型进行过滤
        var formatType = BarcodeFormat.QR_CODE
        Logger.debug(TAG, "scanType TYPE :$scanType")
        // Any scanType greater than UPC_EAN_EXTENSION's ordinal counts as a Harmony code.
        // Otherwise scanType indexes values() directly, so it must be non-negative and maps to the
        // enum constant with that ordinal.
        return if (scanType > BarcodeFormat.UPC_EAN_EXTENSION.ordinal) {
            // 此处处理鸿蒙码
            getCodeScanResultForHarmony(originalValue)
        } else {
            formatType = BarcodeFormat.values()[scanType]
            Logger.debug(TAG, "formatType :$formatType")
            getCodeScanResult(originalValue, formatType)
        }
    }

    /**
     * 获取二维码解析结果
     *
     * @param value 解析码
     * @param formatType 格式类型
     * @return 封装后的数据
     */
    private fun getCodeScanResult(value: String, formatType: BarcodeFormat): CodeScanInfo {
        // ResultParser.parseResult classifies the wrapped text. If no factory handles the
        // resulting type, a plain CodeScanInfo is returned without the format and type labels set.
        val result = getResult(value, formatType)
        val barcodeFormat = result.barcodeFormat.toString()
        val parsedResult = ResultParser.parseResult(result)
        var codeScanInfo = transferCodeScanInfo(parsedResult)
        if (codeScanInfo != null) {
            codeScanInfo.barcodeFormat = barcodeFormat
            codeScanInfo.type = parsedResult.type.toString()
            // The ZXing ADDRESSBOOK type is relabelled CONTACT. barcodeFormat still keeps the
            // ZXing format name.
            if (TextUtils.equals("ADDRESSBOOK", parsedResult.type.toString())) {
                codeScanInfo.type = "CONTACT"
            }
        } else {
            codeScanInfo = CodeScanInfo()
        }
        return codeScanInfo
    }

    /**
     * 处理鸿蒙码时使用
     *
     * @param value 值
     * @return CodeScanInfo二维码结果
     */

    private fun getCodeScanResultForHarmony(value: String): CodeScanInfo {
        // Harmony codes bypass ZXing parsing. The raw text is kept as is, under fixed format and
        // type labels.
        val harmonyInfo = HarmonyInfo(value)
        harmonyInfo.barcodeFormat = "HARMONY_TYPE"
        harmonyInfo.type = "harmony_text"
        return harmonyInfo
    }

    /**
     * 获取一维码结果.\n
     *
     * @param value 传入的值.
     * @param formatType 格式化类型.
     * @return Result 结果.
     */

    private fun getResult(value: String, formatType: BarcodeFormat): Result {
        // Only the text and format are meaningful. The Result gets an empty byte array and no
        // result points.
        return Result(value, ByteArray(0), arrayOf<ResultPoint>(), formatType)
    }

    /**
     * 转换单个码结果
     *
     * @param codeInfo 外部传入的码
     * @return 封装后的数据
     */

    fun convertSingleResult(codeInfo: CodeInfo): CodeScanInfo {
        val originalValue = codeInfo.text
        val scanType = codeInfo.type
        Logger.debug(TAG, "originalValue :$originalValue")
        // Null or empty text returns a default CodeScanInfo, so the SDK box is not converted and
        // no positionRect is set.
        if (TextUtils.isEmpty(originalValue)) {
            return CodeScanInfo()
        }
        // This builds a second converter rather than using this one. The class holds no instance
        // fields, so the result is the same either way.
        val codeInfoConvert = CodeInfoConvert()
        val codeScanInfo = codeInfoConvert.convertResult(originalValue!!, scanType)
        val rect = convertToRect(codeInfo.box)
        codeScanInfo.positionRect = rect
        return codeScanInfo
    }

    /**
     * convertToRect
     *
     * @param sdkRect sdkRect
     * @return Rect
     */
    fun convertToRect(sdkRect: Rectangle?): Rect {
        // The SDK rectangle is origin plus size, while Android Rect takes left, top, right and
        // bottom. For example, x 10, y 20, width 100, height 50 gives Rect(10, 20, 110, 70). A
        // null box gives an empty Rect with all edges 0.
        return if (sdkRect == null) {
            Rect()
        } else Rect(sdkRect.x, sdkRect.y, sdkRect.x + sdkRect.width, sdkRect.y + sdkRect.height).also {
            Logger.info(TAG, "convertToRect: (left" + it.left + ",right" + it.right + ",top" + it.top
                    + ",bottom" + it.bottom + ")")
        }
    }
}

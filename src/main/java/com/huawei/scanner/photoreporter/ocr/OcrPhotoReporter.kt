/*
 * Builds and sends an OCR photo report, but only when the device is in the Chinese zone and the
 * user has agreed to the improvement plan. It gathers fixed and device-derived fields into a map,
 * adds the OCR text as JSON and a Base64 JPEG of the bitmap, then posts the map through an
 * OcrPhotoRequestWrapper on the IO dispatcher. Text can be staged with setOcrText and sent later
 * by report, which passes the staged value into ocrPhotoReport. Once the map is built,
 * ocrPhotoReport clears the staged value. Only whether the result code equals 2000 is logged, and
 * nothing is returned.
 */
package com.huawei.scanner.photoreporter.ocr

import android.graphics.Bitmap
import android.util.Base64
import com.huawei.android.os.SystemPropertiesEx
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import java.io.ByteArrayOutputStream
import java.util.HashMap
import java.util.UUID

open class OcrPhotoReporter: KoinComponent {

    companion object {
        private const val TAG = "OcrPhotoReporter"
        private const val DEVICE_ID_VALUE =
            "A55C486F70FA24EFD9169267*******************71C7014D75C3C9473015A"
        private const val STATUS_CODE_VALUE = "success"
        private const val DOMAIN_OCR = "ocr"
        private const val BUSINESS_IXBETO = "ixbeto"
        private const val DEFAULT_EMPTY = ""
        private const val QUALITY_DATA = 50
        private const val DEVICE_CATEGORY_PHONE = "phone"
        private const val HONOR_DEFAULT = "HONOR"
        private const val HUAWEI_DEFAULT = "HUAWEI"

        private const val HEIGHT_DOUBLE = 2
    }

    /**
     * Text staged for the next report call; it is cleared only after a report gets past both early
     * returns, so a staged text is sent at most once.
     */
    private var ocrResultText: String? = null

    suspend fun ocrPhotoReport(ocrResultText: String?, bitmap: Bitmap?, packageName: String, pictureFrom: String) {
        Logger.i(TAG, "ocrPhotoReport start")
        // If either gate fails, nothing is built or sent and any staged text stays in place.
        if (!CustomConfigurationUtil.isChineseZone() ||
            !PreferenceUtils.isUserAgreeImprovementPlan()) {
            Logger.w(TAG, "ocrPhotoReport is not ChineseZone or notAllowedUpload")
            return
        }

        if (bitmap == null) {
            Logger.w(TAG, "ocrPhotoReport bitmap is null!")
            return
        }

        val paramMap = getParamMap()

        paramMap["packageName"] = packageName

        // This uses the parameter, which shadows the field; a null text is sent as an empty string
        // under the key text.
        val serviceData = JSONObject().put("text", ocrResultText?.let {
            ocrResultText
        } ?: "")
        Logger.i(TAG, "serviceData：${serviceData.toString().length}")
        paramMap["serviceData"] = serviceData
        // This can be an empty string when the bitmap is empty or recycled, or when the crop
        // region is invalid.
        paramMap["image"] = getBitmapStringByBase64(bitmap, pictureFrom)
        this.ocrResultText = null

        // Prefers the wrapper from this object's own Koin scope when it is a scope component, and
        // otherwise falls back to the global Koin container.
        val autoReportWrapper =
            (this as? KoinScopeComponent)?.scope?.get<OcrPhotoRequestWrapper>()
                ?:getKoin().get<OcrPhotoRequestWrapper>()
        
        // ocrPostPhotoRequest is not a suspend function and returns its result directly, so it
        // runs on the IO dispatcher to keep the request off the caller's thread.
        val result = withContext(Dispatchers.IO) {
            autoReportWrapper.ocrPostPhotoRequest(paramMap)
        }
        Logger.i(TAG, "ocrPhotoReport resultCode 2000: ${result.resultCode == "2000"}")
    }
    
    suspend fun report(bitmap: Bitmap?, packageName: String, pictureFrom: String) {
        ocrPhotoReport(ocrResultText, bitmap, packageName, pictureFrom)
    }

    fun setOcrText(ocrResultText: String?) {
        this.ocrResultText = ocrResultText
    }

    private fun getBitmapStringByBase64(bitmap: Bitmap, pictureFrom: String): String {
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            return DEFAULT_EMPTY
        }
        var height = bitmap.height
        val width = bitmap.width
        var statusBarHeight = ScreenUtil.getStatusBarHeight(BaseAppUtil.getContext())
        // A negative status bar height is treated as zero, so the crop never starts above the
        // bitmap's first row.
        if (statusBarHeight < 0) {
            statusBarHeight = 0
        }
        val statusHeight = statusBarHeight
        // Example: for a 2400-row bitmap, a status bar of 80 and a source not in the no-crop list,
        // startY is 80 and height becomes 2400 - 160 = 2240, keeping rows 80 to 2319 and dropping
        // 80 rows at both the top and the bottom.
        var startY = if (isNeedCutStatusBar(pictureFrom)) statusHeight else 0
        if (isNeedCutStatusBar(pictureFrom)) {
            height -= statusHeight * HEIGHT_DOUBLE
        }
        // Rejects a non-positive height or width, a region running past the bottom, or a recycled
        // bitmap before createBitmap is called.
        if (!isPhotoBitmapSizeValid(bitmap, startY, height)) {
            return DEFAULT_EMPTY
        }
        var bitmapWithoutStatus: Bitmap
        try {
            bitmapWithoutStatus = Bitmap.createBitmap(
                bitmap,
                0,
                startY,
                width,
                height
            )
        } catch (e: IllegalArgumentException) {
            // createBitmap signals an out-of-range region with this exception; the report then
            // carries an empty image string.
            Logger.e(TAG, "bitmap size is not valid")
            return DEFAULT_EMPTY
        }
        val outputStream = ByteArrayOutputStream()
        // Compresses as JPEG at quality 50; Base64.DEFAULT inserts line breaks, so the encoded
        // string spans several lines.
        bitmapWithoutStatus.compress(
            Bitmap.CompressFormat.JPEG,
            QUALITY_DATA,
            outputStream
        )
        val imgStrByte = outputStream.toByteArray()
        val imgStr = Base64.encodeToString(imgStrByte, Base64.DEFAULT)
        Logger.i(TAG, "imgStr length:" + imgStr?.length)
        return imgStr?: ""
    }

    private fun getBrand(): String {
        // A null or empty brand falls back to the manufacturer, which in turn falls back to
        // HUAWEI.
        val brand = SystemPropertiesEx.get("ro.product.brand", HUAWEI_DEFAULT)
        if (brand == null || brand.isEmpty()) {
            return getManufacturer()
        }
        return brand
    }

    private fun getManufacturer(): String {
        val manufacturer: String? =
            SystemPropertiesEx.get("ro.product.manufacturer", HUAWEI_DEFAULT)
        if (manufacturer == null || manufacturer.isEmpty()) {
            return HUAWEI_DEFAULT
        }
        return manufacturer
    }

    private fun getParamMap(): MutableMap<String, Any> {
        val paramMap: MutableMap<String, Any> = HashMap()
        // A new random requestId is generated on every call, so two reports with identical content
        // still carry different ids.
        val requestId = UUID.randomUUID().toString()
        paramMap["requestId"] = requestId
        paramMap["statusCode"] = STATUS_CODE_VALUE

        // 固定标识值，不上传真实的deviceId
        paramMap["deviceId"] = DEVICE_ID_VALUE
        paramMap["deviceModel"] = OsInfoUtil.getDeviceName()
        paramMap["deviceCategory"] = DEVICE_CATEGORY_PHONE
        // Epoch milliseconds at the moment the map is built, stored as a Long.
        paramMap["clientTime"] = System.currentTimeMillis()
        paramMap["sysVersion"] = OsInfoUtil.getOsVersion()
        paramMap["country"] = OsInfoUtil.getCountryCode()
        paramMap["region"] = DEFAULT_EMPTY
        paramMap["sysLanguage"] = OsInfoUtil.getLanguage()
        paramMap["brand"] = getBrand()
        paramMap["manufacturer"] = getManufacturer()
        paramMap["appVersion"] = OsInfoUtil.getAppVersionName()
        paramMap["business"] = BUSINESS_IXBETO
        paramMap["domain"] = DOMAIN_OCR
        paramMap["ext"] = DEFAULT_EMPTY
        return paramMap
    }

    /**
     * Only these five exact, case-sensitive sources keep the full bitmap; any other value,
     * including unrecognised ones, gets the status bar crop.
     */
    private fun isNeedCutStatusBar(pictureFrom: String): Boolean {
        return pictureFrom != "PHOTO"
                && pictureFrom != "SCREENSHOT"
                && pictureFrom != "TV"
                && pictureFrom != "LONG_SCREEN_SHOT"
                && pictureFrom != "browser"
    }

    /**
     * startY plus height must not exceed the bitmap height; after the crop that sum is the full
     * height minus one status bar, so the region fits whenever the height stays positive.
     */
    private fun isPhotoBitmapSizeValid(bitmap: Bitmap, startY: Int, height: Int): Boolean {
        if (height <= 0) {
            return false
        }
        if (bitmap.width <= 0) {
            return false
        }
        if (startY + height > bitmap.height) {
            return false
        }
        return !bitmap.isRecycled
    }
}

/*
 * Collects analytics helpers built on a ReportScheduler obtained from Koin. The report overloads
 * post only in the Chinese zone, while the reportCommon overloads post whenever a context (and,
 * for JSON, an object) is present. Public mode flags and zoom fields are read by getters that turn
 * them into report strings or ids. The two throttled entry points share one last-event/last-time
 * pair. A lazily created shopping map and a third-party JSON object hold values between calls
 * until they are read or sent. The plain fields have no synchronisation; only the shopping map is
 * a ConcurrentHashMap.
 */
package com.huawei.scanner.basicmodule.util.report

import android.content.Context

import com.huawei.base.report.ReportScheduler
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import app.log.Logger
import app.util.PackageUtil

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent

@Suppress("TooManyFunctions")
object BasicReporterUtil : KoinComponent {
    private const val TAG = "BasicReporterUtil"
    const val QR_CODE_MODE = "qr_code"
    const val TEXT_MODE = "text"
    const val OBJECT_MODE = "normal"
    const val CALORIE_MODE = "calorie"
    const val MODE_SETTING = "system_setting"
    const val MODE_AILENS = "ailens"
    const val FULL_SCREEN_STATUS = "full_screen"
    const val HALF_SCREEN_STATUS = "half_screen"
    const val MINIMUM_SCREEN_STATUS = "Minimum_screen"
    const val MODE_ASSISTANT = "assistant"

    private const val ONE_SECOND = 1000L
    const val KEY_SHOPPING_ENTER_TYPE = "type"
    const val TEXT_TYPE = "text"
    const val OBJECT_TYPE = "object"
    const val CODE_TYPE = "code"
    const val SELECTED_OBJECT = 1
    const val SELECTED_TEXT = 2
    const val SELECTED_CODE = 3
    @JvmStatic
    var isGalleryMode = false
    @JvmStatic
    var isFromIxbeToButton = false
    @JvmStatic
    var isActionMode = false
    @JvmStatic
    var isCameraMode = false
    @JvmStatic
    var isScreenshotRecMode = false
    const val SHOPPING_MODE = "shopping"
    const val SHOPPING_DOUBLE_CHECK_MODE = "shopping_normal"
    const val PRIVACY_PROTECT_MODE = "mosaic"
    const val FULL_SCREEN_TRANSLATE_MODE = "full_screen"
    const val TRANSLATOR_MODE = "ar_translator"
    const val QRCODE_PIC_SELECTED_BACK_TO_SCANNER_ID = 8
    const val LAUNCH_TIME_CLICK_ID = 20
    const val AR_TRANSLATE_PAUSE_ID = 28
    const val AR_TRANSLATE_RESUME_ID = 29
    const val SWEEP_TEST_CLICK = 23
    private const val ZOOM_ENLARGE = "enlarge"
    private const val ZOOM_NORMAL = "normal"

    const val SOURCE_IXBETO = "ixbeto"
    const val SOURCE_HIVISION = "hivision"
    const val MARKER_NUM = "marker_num"
    const val RECOM = "recom"
    @JvmStatic
    var zoomLevel = 1.0f
    @JvmStatic
    var isCameraScaleAutoZoom = false
    @JvmStatic
    var isCameraScaleManualZoom = false
    // 特征码：使用海思还是简悦sdk
    const val REPORTING_SOURCE_TAG_HISI = "haisi"
    const val REPORTING_SOURCE_TAG_JIANYUE = "jianyue"
    /**
     * Accumulates keys from setThirdPartyJsonValue across calls; it stays null until the first
     * put, and thirdPartyJson sends its contents.
     */
    private var sThirdPartyJson: JSONObject? = null
    private var sShoppingMap: ConcurrentHashMap<String, String>? = null
    @JvmStatic
    var privacyAccessMode: String = ""
    /**
     * Stores SOURCE_HIVISION in the Chinese zone and MODE_AILENS elsewhere, replacing whatever
     * privacyAccessMode held.
     */
    @JvmStatic
    fun setPrivacyAccessFromHivision() {
        if (CustomConfigurationUtil.isChineseZone()) {
            privacyAccessMode = SOURCE_HIVISION
        } else {
            privacyAccessMode = MODE_AILENS
        }
    }

    // 过去一秒内若多次触发同一event，只识别第一次
    private var sLastReportTime = 0L
    /**
     * Shared by reportNoRepeat and reportNoRepeatCommon, so a call to one can suppress the same id
     * passed to the other within the second.
     */
    private var sLastEventId = 0

    // 不进行任何分析
    const val TRANSLATE_CAMERA_MODE_PREVIEW = 0
    // 拍照分析识别中
    const val TRANSLATE_CAMERA_MODE_PROGRESS = 1
    // 拍照分析完成，显示结果
    const val TRANSLATE_CAMERA_MODE_RESULT = 2
    // 一秒内同一event只上报一次，event变化时重新计时
    @JvmStatic
    fun reportNoRepeat(context: Context?, id: Int, json: JSONObject?) {
        // Switching id clears the timestamp, so the first call for a new id always passes. For
        // example, id 5 sent at t is skipped at t+500 ms and sent again at t+1200 ms, because that
        // gap exceeds 1000 ms.
        if (sLastEventId != id) {
            sLastReportTime = 0L
            sLastEventId = id
        }
        if (System.currentTimeMillis() - sLastReportTime > ONE_SECOND) {
            report(context, id, json)
            // The time is stamped only when a report is attempted, so suppressed calls do not
            // extend the window, even if report then drops the event outside the Chinese zone.
            sLastReportTime = System.currentTimeMillis()
        }
    }

    // 多衣规划的类型
    const val MULTICLOTHES = "clothes"
    const val MULTICLOTHES_CATEGORY = "result"
    const val MULTICLOTHES_NUM = "multiclothes_num"

    // 上报时 panel没有返回结果的原因
    const val PANEL_NO_RESULT_REASON_UNMATCHED = 0
    const val PANEL_NO_RESULT_REASON_EMPTY_CONTENT = 1
    const val PANEL_NO_RESULT_REASON_RETURN_ERROR = 2

    const val DEFAULT_VALUE = -1

    /**
     * 上报设备形态：设备在主屏上报1，其他情况上报0。
     */
    private const val DEVICE_FORM_NORMAL = 0
    private const val DEVICE_FORM_UNFOLD = 1
    @JvmStatic
    fun reportDeviceForm(context: Context?): Int {
        // Returns 1 when BaseAppUtil.isDxdPhoneMainScreen is true for the context, otherwise 0; it
        // only computes the value and posts nothing.
        return if (BaseAppUtil.isDxdPhoneMainScreen(context)) {
            DEVICE_FORM_UNFOLD
        } else {
            DEVICE_FORM_NORMAL
        }
    }

    /**
     * ai识图，ai搜索，图片翻译搜索模式
     *
     * @return reportMode
     */
    @JvmStatic
    fun getNormalReportMode(): String {
        // Gallery is checked before camera, so with both flags set the mode is "pic_normal".
        // getNormalReportModeId uses the same order, giving 3, 2 and 1 for the same three cases.
        return when {
            isGalleryMode -> {
                "pic_normal"
            }
            isCameraMode -> {
                "camera_normal"
            }
            else -> {
                "ar_normal"
            }
        }
    }

    /**
     * ai识图，ai搜索，图片翻译搜索模式：图库上报3，相机上报2，其他上报1
     *
     * @return reportModeId
     */
    @JvmStatic
    fun getNormalReportModeId(): Int {
        return when {
            isGalleryMode -> {
                3
            }
            isCameraMode -> {
                2
            }
            else -> {
                1
            }
        }
    }

    // 扫码搜索 页面打开扫码默认的摄像头缩放类型自动/手动
    @JvmStatic
    fun getQrcodeScanCameraScaleZoomMode(): String {
        return when {
            // Both flags true gives "both"; neither gives the literal string "null", not a null
            // reference.
            isCameraScaleAutoZoom && isCameraScaleManualZoom -> {
                "both"
            }
            isCameraScaleAutoZoom -> {
                "auto"
            }
            isCameraScaleManualZoom -> {
                "manual"
            }
            else -> {
                "null"
            }
        }
    }

    // 识屏APP中的上报分离
    @JvmStatic
    fun getRecognitionMode(): String {
        val context = BaseAppUtil.getContext()
        val isContainsPackage = if (context != null) {
            // A null context counts as not running as the ixbeto package, so the overseas branch
            // cannot apply.
            PackageUtil.isCurrentPackage(context, "com.huawei.ixbeto")
        } else {
            false
        }
        val isOverseasVersion = !CustomConfigurationUtil.isChineseZone()
        return when {
            // An overseas build running as the ixbeto package reports "AItouch" whatever the mode
            // flags say.
            isContainsPackage && isOverseasVersion -> {
                "AItouch"
            }
            // After that branch, the button flag wins over camera, and camera over gallery, which
            // reverses getNormalReportMode's gallery-first order. For example, camera and gallery
            // both set give "camera" here but "pic_normal" there.
            isFromIxbeToButton -> {
                "ixbeto"
            }
            isCameraMode -> {
                "camera"
            }
            isGalleryMode -> {
                "pic"
            }
            else -> {
                "ar"
            }
        }
    }

    @JvmStatic
    fun getZoomReport(): String {
        // The test is strictly greater: 1.0 reports "normal" and 1.5 reports "enlarge"; values
        // below 1.0 also report "normal".
        return if (zoomLevel > 1.0f) ZOOM_ENLARGE else ZOOM_NORMAL
    }

    @JvmStatic
    fun putShoppingEntry(key: String, value: String) {
        // Created on the first put; until then getShoppingValue returns an empty string instead of
        // null.
        if (sShoppingMap == null) {
            sShoppingMap = ConcurrentHashMap()
        }
        sShoppingMap?.set(key, value)
    }

    @JvmStatic
    fun report(context: Context?, id: Int) {
        Logger.debug(TAG, "report eventId:$id")
        // Without both the Chinese zone and a context, the event is only logged, not posted.
        if (CustomConfigurationUtil.isChineseZone() && context != null) {
            getKoin().get<ReportScheduler>().postReport(context, id)
        }
    }

    @JvmStatic
    fun reportCommon(context: Context?, id: Int) {
        Logger.debug(TAG, "reportCommon eventId:$id")
        if (context == null) {
            return
        }
        // Unlike report, there is no region check: any non-null context posts the bare id.
        getKoin().get<ReportScheduler>().postReport(context, id)
    }

    /**-----------------------------  动态map上报  ---------------------------- */
    @JvmStatic
    fun reportNoRepeatCommon(context: Context?, id: Int, json: JSONObject?) {
        // Same one-second-per-id throttle as reportNoRepeat, using the same shared fields, but it
        // forwards to the region-independent reportCommon overload.
        if (sLastEventId != id) {
            sLastReportTime = 0L
            sLastEventId = id
        }
        if (System.currentTimeMillis() - sLastReportTime > ONE_SECOND) {
            reportCommon(context, id, json)
            sLastReportTime = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun setJsonValue(jsonObject: JSONObject, key: String, value: Any) {
        Logger.debug(TAG, "setJsonValue jsonObject:$jsonObject key:$key value:$value")
        if (Logger.logIfNull(TAG, jsonObject)) {
            return
        }
        // org.json's put throws JSONException for a NaN or infinite double; the exception is
        // logged and the key is left unset.
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            Logger.error(TAG, "setJsonValue_jsonObject_key_value:" + e.message)
        }
    }

    @JvmStatic
    fun <T> setThirdPartyJsonValue(key: String, value: T) {
        // Lazy creation; values persist across calls, and a repeated key overwrites the earlier
        // one.
        if (sThirdPartyJson == null) {
            sThirdPartyJson = JSONObject()
        }
        try {
            sThirdPartyJson!!.put(key, value)
        } catch (e: JSONException) {
            Logger.error(TAG, "setThirdPartyJsonValue:" + e.message)
        }
    }

    @JvmStatic
    fun thirdPartyJson() {
        val sceneId = ConstantValue.SceneId.OBJECT_CARD_CLICK_BUTTON
        Logger.debug(TAG, "thirdPartyJson ID:" + sceneId.id + " sThirdPartyJson:" + sThirdPartyJson)
        // In the Chinese zone the whole accumulated object is sent; if nothing was ever set, the
        // null object makes reportCommon skip posting.
        if (CustomConfigurationUtil.isChineseZone()) {
            reportCommon(BaseAppUtil.getContext(), sceneId.id, sThirdPartyJson)
        } else {
            val jsonObject = JSONObject()
            // Elsewhere only "confirm" and "direction" are copied. A missing key (getString throws
            // JSONException) or an unset object (the !! throws) lands in the catch, and nothing is
            // sent.
            try {
                setJsonValue(jsonObject, "confirm",
                        sThirdPartyJson!!.getString("confirm"))
                setJsonValue(jsonObject, "direction",
                        sThirdPartyJson!!.getString("direction"))
                reportCommon(BaseAppUtil.getContext(), sceneId.id, jsonObject)
            } catch (exception: Exception) {
                // 数据缺失时不上报
            }
        }
    }

    fun getShoppingIntValue(key: String): Int {
        return try {
            // Parses via Float, so "3.7" yields 3. A missing key gives 0 through the elvis, and
            // the empty string returned before any put fails toFloat and also gives 0.
            getShoppingValue(key)?.toFloat()?.toInt() ?: 0
        } catch (nfe: NumberFormatException) {
            Logger.error(TAG, "getShoppingIntValue occurs exception: " + nfe.message)
            0
        }
    }

    fun getShoppingValue(key: String): String? {
        return if (sShoppingMap == null) {
            ""
        } else {
            sShoppingMap!![key]
        }
    }

    @JvmStatic
    fun reportCommon(context: Context?, id: Int, jsonObject: JSONObject?) {
        Logger.debug(TAG, "reportCommon $id, $jsonObject")
        // Posts only with both a JSON object and a context, regardless of region.
        if (jsonObject != null && context != null) {
            getKoin().get<ReportScheduler>().postReportWithJson(context, id, jsonObject)
        }
    }

    @JvmStatic
    fun report(context: Context?, id: Int, jsonObject: JSONObject?) {
        Logger.debug(TAG, "Report jsonObject is null:${jsonObject == null}, eventId:$id, " +
                "sIsSupportBigData:${CustomConfigurationUtil.isChineseZone()}")
        // Requires the Chinese zone, a JSON object and a context; otherwise only the debug line is
        // written.
        if (CustomConfigurationUtil.isChineseZone() && jsonObject != null && context != null) {
            getKoin().get<ReportScheduler>().postReportWithJson(context, id, jsonObject)
        }
    }

    /**
     * The event's values in the "{key:value, ...}" notation the callers write; the braces may be
     * left out.
     */
    @JvmStatic
    fun report(context: Context?, id: Int, json: String?) {
        // Unparseable text becomes null, which the JSON overload then drops without posting.
        report(context, id, toJsonObject(json))
    }

    @JvmStatic
    fun reportNoRepeat(context: Context?, id: Int, json: String?) {
        reportNoRepeat(context, id, toJsonObject(json))
    }

    private fun toJsonObject(json: String?): JSONObject? {
        if (json == null) {
            return null
        }
        return try {
            // Only the trimmed start is tested, so "a:1" is wrapped to "{a:1}" and " {a:1}" is
            // passed unchanged; org.json's tokenizer accepts unquoted keys such as these.
            JSONObject(if (json.trim().startsWith("{")) json else "{$json}")
        } catch (e: JSONException) {
            Logger.error(TAG, "report json invalid")
            null
        }
    }
}

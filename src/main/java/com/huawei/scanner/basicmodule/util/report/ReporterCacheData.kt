/*
 * Keeps process-wide mutable recognition state, such as service id, GPS, result name, category,
 * click mode, the rectangle-adjust flag and code-scan timings, that other code writes during a
 * recognition, and turns it into JSONObject records for big-data reporting. The three builders
 * read these fields at the moment they are called, so the fields must be set first, and nothing
 * here clears them between recognitions. One builder is for failures and two are for successes;
 * the success builders split on whether the client value equals CLIENT_OLD.
 */
package com.huawei.scanner.basicmodule.util.report

import android.text.TextUtils

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

/**
 * ReporterCacheData Manager class.
 *
 */
object ReporterCacheData {
    /**
     * Each mode string has a matching numeric id below: AR 1, camera 2, picture 3.
     */
    const val REPORT_MODE_AR = "ar_normal"

    const val REPORT_MODE_AR_ID = 1

    const val REPORT_MODE_CAMERA = "camera_normal"

    const val REPORT_MODE_CAMERA_ID = 2

    const val REPORT_MODE_PIC = "pic_normal"

    const val REPORT_MODE_PIC_ID = 3

    const val NORMAL_RESULT_NAME_DOCUMENT = "Document"

    /**
     * Only an exact CLIENT_OLD match picks the old branch in the success builders; any other
     * value, null included, is reported as CLIENT_NEW with a real transaction id.
     */
    const val CLIENT_NEW = "new"

    const val CLIENT_OLD = "old"

    /**
     * Nullable fields passed to JSONObject.put remove the key when null, so a null serviceId,
     * normalGps or normalResultName leaves source, gps or name out of the record.
     */
    @JvmStatic
    var serviceId: String? = null

    @JvmStatic
    var normalGps: String? = null

    @JvmStatic
    var normalResultName: String? = null

    @JvmStatic
    var normalStartClassifyTime: Long = 0

    /**
     * The success builders write this as a number, while the failure builder writes the string
     * "null" instead.
     */
    @JvmStatic
    var category: Long = 0

    // 二维码/条形码开始识别时间
    @JvmStatic
    var codeScanStartTime: Long = 0

    // 二维码/条形码识别耗时
    @JvmStatic
    var codeScanDuration: Long = 0

    // 二维码/条形码识别结束时间
    @JvmStatic
    var codeScanEndTime: Long = 0

    // hag识别结果上报跟踪config版本号
    @JvmStatic
    var hagTemplateId: String? = null

    // hag识别结果上报跟踪serviceId
    @JvmStatic
    var hagAbilityId: String? = null

    // hag识别结果上报跟踪Pattern
    @JvmStatic
    var hagTraceId: String? = null

    // 识别结果可信度
    @JvmStatic
    var confidenceValue: String = "null"

    // 点击模式
    @JvmStatic
    var clickMode: String = "manual"

    // 点击模式 auto : 自动识别  manual : 手动识别
    const val CLICK_MODE_AUTO = "auto"

    const val CLICK_MODE_MANUAL = "manual"

    // 相似文档上报操作
    var fileType: String = "null"

    // 是否Actionbar左滑出现分享卡片
    var actionBarSlide = 0
        /**
         * Readable anywhere but assignable only inside this object.
         */
        private set

    // 是否调整选框信息
    @JvmStatic
    var isAdjustRect = false

    /**
     * get big data report normal mode fail string.
     *
     * @param mode mode
     * @param result result
     * @param loadingTime loadingTime
     * @param isScreenOn isScreenOn
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun getBigDataReportNormalModeFailString(mode: String?, result: Int, loadingTime: Long, isScreenOn: Boolean): JSONObject {
        // The failure record takes result from the caller instead of the fixed 1 used for
        // successes, and it is the only builder that adds trace_id.
        val jsonObject = JSONObject()
        jsonObject.put("mode", mode)
        jsonObject.put("result", result)
        jsonObject.put("loadingtime", loadingTime)
        // These are the literal string "null", not JSON null, so the keys always appear in a
        // failure record.
        jsonObject.put("category", "null")
        jsonObject.put("name", "null")
        jsonObject.put("gps", "null")
        jsonObject.put("source", "null")
        jsonObject.put("transactionid", "null")
        jsonObject.put("client_cloud", "null")
        jsonObject.put("trace_id", BaseAppUtil.getTraceId())
        // adjust is 1 or 0 from isAdjustRect; unlock is "no" when the screen is on and "yes" when
        // it is off.
        jsonObject.put("adjust", if (isAdjustRect) 1 else 0)
        jsonObject.put("click_mode", clickMode)
        jsonObject.put("unlock", if (isScreenOn) "no" else "yes")
        return jsonObject
    }

    /**
     * get big data report string
     *
     * @param mode mode
     * @param loadingTime loadingTime
     * @param client_cloud client_cloud
     * @param isScreenOn isScreenOn
     * @return JSONObject
     */
    @JvmStatic
    fun getBigDataReportNormalModeString(
            mode: String?,
            loadingTime: Long,
            client_cloud: String?,
            isScreenOn: Boolean
    ): JSONObject {
        val jsonObject: JSONObject
        // TextUtils.equals is null-safe, so a null client_cloud fails this test and takes the new
        // branch.
        if (TextUtils.equals(client_cloud, CLIENT_OLD)) {
            jsonObject = JSONObject()
            jsonObject.put("mode", mode)
            jsonObject.put("result", 1)
            jsonObject.put("loadingtime", loadingTime)
            jsonObject.put("category", category)
            jsonObject.put("name", normalResultName)
            jsonObject.put("gps", normalGps)
            jsonObject.put("source", serviceId)
            // The old client branch records no transaction id and keeps the caller's client value.
            jsonObject.put("transactionid", "null")
            jsonObject.put("client_cloud", client_cloud)
            jsonObject.put("adjust", if (isAdjustRect) 1 else 0)
            jsonObject.put("click_mode", clickMode)
            jsonObject.put("unlock", if (isScreenOn) "no" else "yes")
        } else {
            jsonObject = JSONObject()
            jsonObject.put("mode", mode)
            jsonObject.put("result", 1)
            jsonObject.put("loadingtime", loadingTime)
            jsonObject.put("category", category)
            jsonObject.put("name", normalResultName)
            jsonObject.put("gps", normalGps)
            jsonObject.put("source", serviceId)
            // The new branch asks BaseAppUtil for a transaction id and always labels the client
            // CLIENT_NEW.
            jsonObject.put("transactionid", BaseAppUtil.getTransactionId())
            jsonObject.put("client_cloud", CLIENT_NEW)
            jsonObject.put("adjust", if (isAdjustRect) 1 else 0)
            jsonObject.put("click_mode", clickMode)
            jsonObject.put("unlock", if (isScreenOn) "no" else "yes")
        }
        return jsonObject
    }

    /**
     * @param mode mode
     * @param loadingTime loadingTime
     * @param name name
     * @param confidenceValue confidenceValue
     * @param clientCloud clientCloud
     * @return JSONObject
     */
    @JvmStatic
    fun getBigDataReportTriggerString(
            mode: String?,
            loadingTime: Long,
            name: String?,
            confidenceValue: String?,
            clientCloud: String?
    ): JSONObject {
        // Screenshot recognition mode overrides HiVoice: "IxbeTo" wins if both hold, and trigger
        // is "" if neither does.
        var triggerValue = if (BaseAppUtil.isHiVoiceMode()) "normal" else ""
        if (BasicReporterUtil.isScreenshotRecMode) {
            triggerValue = "IxbeTo"
        }
        // Unlike the normal-mode builder, the name comes from the argument, confidence and trigger
        // are added, and there is no unlock field.
        val jsonObject: JSONObject
        if (TextUtils.equals(clientCloud, CLIENT_OLD)) {
            jsonObject = JSONObject()
            jsonObject.put("mode", mode)
            jsonObject.put("result", 1)
            jsonObject.put("loadingtime", loadingTime)
            jsonObject.put("category", category)
            jsonObject.put("name", name)
            jsonObject.put("gps", normalGps)
            jsonObject.put("source", serviceId)
            // The confidenceValue parameter shadows the object field of the same name, so the
            // cached field is not used here.
            jsonObject.put("confidence_value", confidenceValue)
            jsonObject.put("trigger", triggerValue)
            jsonObject.put("transactionid", "null")
            jsonObject.put("client_cloud", clientCloud)
            jsonObject.put("adjust", if (isAdjustRect) 1 else 0)
            jsonObject.put("click_mode", clickMode)
        } else {
            jsonObject = JSONObject()
            jsonObject.put("mode", mode)
            jsonObject.put("result", 1)
            jsonObject.put("loadingtime", loadingTime)
            jsonObject.put("category", category)
            jsonObject.put("name", name)
            jsonObject.put("gps", normalGps)
            jsonObject.put("source", serviceId)
            jsonObject.put("confidence_value", confidenceValue)
            jsonObject.put("trigger", triggerValue)
            jsonObject.put("transactionid", BaseAppUtil.getTransactionId())
            jsonObject.put("client_cloud", CLIENT_NEW)
            jsonObject.put("adjust", if (isAdjustRect) 1 else 0)
            jsonObject.put("click_mode", clickMode)
        }
        return jsonObject
    }
}

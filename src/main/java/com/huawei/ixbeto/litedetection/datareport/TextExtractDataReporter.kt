/*
 * Builds JSON payloads for text-extraction analytics and sends each one through
 * BasicReporterUtil.report under a numeric event id (562, 563, 566, 567 or 1504). The trace id
 * stored by setTraceId goes out as uuid or text_trace_id on the detection, OCR and session events.
 * Session values live in private fields and an injected CloseOperationRecorder.
 * reportSessionSummary reads them, reports, and then clears both, so setTraceId and recordEndTime
 * must run before it for their values to appear. Motion and gallery-switch events carry no trace
 * id and touch no state.
 */
package com.huawei.ixbeto.litedetection.datareport

import android.text.TextUtils
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.CloseOperationRecorder
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextExtractDataReporter : KoinComponent {
    /**
     * This getter has no backing field, so it can be declared before closeRecorderLazy; the Koin
     * lookup happens on first access.
     */
    private val closeRecorder get() = closeRecorderLazy.value
    private val closeRecorderLazy = inject<CloseOperationRecorder>()
    private var traceId: String? = null
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    private var selectAllCount: Int = 0
    private var deselectAllCount: Int = 0
    private var isPopupShown: Boolean = false
    private var hasIdentifyResult: Boolean = false
    private var charactersCount = 0

    /**
     * Puts every session field back to its initial value. It runs after each summary, so the next
     * session starts from zero.
     */
    private fun reset() {
        traceId = null
        startTime = 0L
        endTime = 0L
        selectAllCount = 0
        deselectAllCount = 0
        isPopupShown = false
        hasIdentifyResult = false
        charactersCount = 0
    }

    // Maps the skill's service type to its report code; unknown types map to "".
    private fun mapServiceType(serviceType: String?): String {
        var mapedServiceType = ""
        if (!TextUtils.isEmpty(serviceType)) {
            when (serviceType) {
                "text" -> {
                    mapedServiceType = "1"
                }
                "privacy" -> {
                    mapedServiceType = "2"
                }
            }
            Logger.log(TAG, "serviceType$serviceType")
        }
        return mapedServiceType
    }

    /**
     * Uses only the first skill. A null result, a null or empty skills list, or a null first entry
     * yields "". Example: a first skill named "privacy" yields "2".
     */
    private fun getSkillType(skillDetectResult: SkillDetectResult?): String {
        var serviceType = ""
        skillDetectResult?.let { result ->
            if (!result.skills.isNullOrEmpty()) {
                result.skills?.get(0)?.let { detectResult ->
                    serviceType = mapServiceType(detectResult.name)
                }
            }
        }
        return serviceType
    }

    /**
     * Residence time is reported as endTime minus startTime, so a summary sent without this call
     * uses an endTime of 0.
     */
    fun recordEndTime() {
        endTime = System.currentTimeMillis()
    }

    fun reportDetectResult(
        detectInfo: String,
        category: Int,
        result: SkillDetectResult,
        sourceType: String,
        pack: String?,
        activityName: String,
        mode: String
    ) {
        // An empty string or the literal "null" gives an empty object. Any other string must be
        // valid JSON, or the JSONObject constructor throws JSONException and nothing is reported.
        val jsonObject =
            if (TextUtils.isEmpty(detectInfo) || detectInfo == "null") JSONObject() else JSONObject(detectInfo)
        jsonObject.let {
            // JSONObject.put with a null value removes the key, so uuid is left out until
            // setTraceId has run; a null pack is left out the same way.
            it.put(KEY_UUID, traceId)
            it.put(KEY_CATEGORY, category.toString())
            it.put(KEY_IS_REAL_SHOW_BUBBLE, result.found.toString())
            it.put(KEY_SOURCE, sourceType)
            it.put(KEY_TYPE, getSkillType(result))
            it.put(KEY_PACKAGE, pack)
            it.put(KEY_ACTIVITY, activityName)
            it.put(KEY_MODE, mode)
        }
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            566,
            jsonObject
        )
    }

    /**
     * In event 567, bboxCount is sent as a number while returnCode is sent as a string.
     */
    fun reportOcrResult(bboxCount: Int, language: String, returnCode: Int) {
        val context = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        jsonObject.let {
            it.put(KEY_UUID, traceId)
            it.put(KEY_BBOX_COUNT, bboxCount)
            it.put(KEY_LANGUAGE, language)
            it.put(KEY_RETURN_CODE, returnCode.toString())
        }
        BasicReporterUtil.report(
            context,
            567,
            jsonObject
        )
    }

    fun reportSessionSummary(dataSource: String?) {
        val context = BaseAppUtil.getContext()
        // Example: a shown popup gives popup 1 and identify_result 1; no popup but a result gives
        // 2 and 2; neither gives 2 and 3.
        var isPopup = 2
        var isNullNum = 3
        // 1: closed by scrolling, 2: closed by the cross button, 3: otherwise
        var close = 3
        if (isPopupShown) {
            isPopup = 1
            isNullNum = 1
        } else if (hasIdentifyResult) {
            isNullNum = 2
        }
        // If the recorder reports both close flags, scrolling wins and close is 1.
        if (closeRecorder.isQuitByScroll) {
            close = 1
        } else if (closeRecorder.isQuiteByClickCross) {
            close = 2
        }

        val jsonObject = JSONObject()
        jsonObject.let {
            it.put(KEY_TEXT_TRACE_ID, traceId)
            it.put(KEY_POPUP, isPopup)
            it.put(KEY_RESIDENCE_TIME, (endTime - startTime))
            it.put(KEY_IS_NULL_NUM, isNullNum)
            it.put(KEY_CHARACTER_NUM, charactersCount)
            it.put(KEY_SELECT_ALL, selectAllCount)
            it.put(KEY_DESELECT_ALL, deselectAllCount)
            it.put(KEY_CLOSE, close)
            // A null source is written as "" rather than dropped.
            it.put(KEY_WRITE_SOURCE, dataSource ?: "")
        }

        BasicReporterUtil.report(
            context,
            563,
            jsonObject
        )

        // Clearing after the report means a second summary with no new calls sends defaults and
        // omits text_trace_id, because the trace id is null.
        reset()
        closeRecorder.clearState()
    }

    fun reportMotion(motion: Boolean) {
        val context = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        // The flag is sent as the string "1" or "0", not as a JSON boolean.
        val motionIntValue = if (motion) 1 else 0
        jsonObject.put(KEY_MOTION, motionIntValue.toString())
        BasicReporterUtil.report(
            context,
            562,
            jsonObject
        )
    }

    fun reportGallerySwitchChanged(isOn: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put(KEY_TYPE, if (isOn) "1" else "0")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1504, jsonObject)
    }

    fun setTraceId(id: String) {
        this.traceId = id
    }

    companion object {
        private const val TAG = "TextExtractDataReporter"
        private const val KEY_TEXT_TRACE_ID = "text_trace_id"
        private const val KEY_SOURCE = "source"
        private const val KEY_POPUP = "popup"
        private const val KEY_IS_NULL_NUM = "identify_result"
        private const val KEY_SELECT_ALL = "selectall"
        private const val KEY_DESELECT_ALL = "deselectall"
        private const val KEY_CLOSE = "close"
        private const val KEY_TYPE = "type"
        private const val KEY_RESIDENCE_TIME = "residencetime"
        private const val KEY_CHARACTER_NUM = "charactersnum_all"
        private const val KEY_WRITE_SOURCE = "source"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_BBOX_COUNT = "bboxCount"
        private const val KEY_RETURN_CODE = "returnCode"
        private const val KEY_UUID = "uuid"
        private const val KEY_CATEGORY = "category"
        private const val KEY_IS_REAL_SHOW_BUBBLE = "isRealShowBubble"
        private const val KEY_PACKAGE = "package"
        private const val KEY_ACTIVITY = "activity"
        private const val KEY_MODE = "mode"
        private const val KEY_MOTION = "motion"
    }
}

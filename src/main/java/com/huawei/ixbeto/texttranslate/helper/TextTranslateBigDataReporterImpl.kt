/*
 * Keeps the translation panel's context in mutable fields (languages, trigger source, request
 * type, origin, panel statuses and the last expand or collapse direction) and turns it into JSON
 * events sent under numeric event ids through BasicReporterUtil. Setters and onStateChanged only
 * change fields, and each report method reads whatever was set before it runs, so the setters must
 * be called first for payloads to carry real values. Status codes become names through statusMap,
 * and a code not in that map gives a null lookup. triggerSource is chosen by
 * initReporterJumperSource or reportTextTranslateFunctionTriggered and goes into most payloads.
 * The open build methods shape the payloads and can be overridden.
 */
package com.huawei.ixbeto.texttranslate.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.AppConfig
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.texttranslate.TextTranslateActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

open class TextTranslateBigDataReporterImpl : KoinComponent, TextTranslateBigDataReporter {

    companion object {
        private const val TAG = "TextTranslateBigDataReporterImpl"
        private const val TARGET_LANGUAGE = "target_language"
        private const val ORIGINAL_LANGUAGE = "original_language"
        private const val STATUS = "status"
        private const val SOURCE = "source"
        private const val TYPE = "type"
        private const val TOUCH_PATTERN = "touch_pattern"
        private const val NULL_TITLE = "null"
        private const val TOOL_BAR = "toolbar"
        private const val TAB_TITLE = "tab"
        private const val KIT_TRANSLATE = "com.huawei.ohos.suggestion"
        private const val CLICK_TYPE = 1
    }

    /**
     * Both languages stay empty strings until their setters run, and they are sent that way.
     */
    private var originalLanguage = ""
    private var targetLanguage = ""
    /**
     * The starting values 5 and 4 differ, and operation starts as COLLAPSE, so reportOperation
     * sends an event even before any status setter has run.
     */
    private var previousStatus = 5
    private var currentStatus = 4
    /**
     * Nothing in this class reassigns this field, so it stays 3 (full_screen), and
     * buildZoomIconStateJson compares against that value.
     */
    private var defaultStatus = 3
    /**
     * When true, this flag takes priority in reportTextTranslateFunctionTriggered and
     * reportExpandTranslatedResult; in initReporterJumperSource it gives way to the package check
     * and the activity check.
     */
    private var clickTranslate = false
    private var triggerSource = TriggerPanelSourceEnum.TOOL_BAR
    private var operation = OperationEnum.COLLAPSE
    private var requestType = ""
    private var origin = "NORMAL"
    /**
     * The two injected dependencies are resolved on first .value access. The coroutine scope is
     * fetched with get at construction, so the named scope must already be registered in Koin when
     * the reporter is created.
     */
    private val sourcePackageLazy: Lazy<AppConfig> = inject()
    private val hiAnalyticsLazy: Lazy<HiAnalyticsReporterManager> = inject()
    private val coroutineScope: CoroutineScope = get(named("Coroutine_Scope_Work"))
    private val statusMap: Map<Int, String> = buildMap {
        put(3, "full_screen")
        put(4, "half_screen")
        put(5, "minimum_screen")
    }

    /**
     * An event is sent only when the last onStateChanged left a direction and the statuses differ.
     * For example, previous 4, current 3 and EXPAND send expand from half_screen to full_screen.
     */
    override fun reportOperation() {
        if (operation != OperationEnum.DEFAULT && previousStatus != currentStatus) {
            val resultJson = buildOperationJson()
            reportOpsData(541, resultJson)
        }
    }

    /**
     * The values 1 and 2 are dropped by isMeddleState, so the last accepted status is kept.
     */
    override fun setCurrentStatus(value: Int) {
        if (!isMeddleState(value)) {
            currentStatus = value
        }
    }

    override fun reportPreviousStatus() {
        val resultJson = JSONObject()
        resultJson.apply {
            put(STATUS, statusMap[previousStatus])
            put(SOURCE, triggerSource.value)
        }
        reportOpsData(542, resultJson)
    }

    override fun reportCurrentStatus() {
        val resultJson = JSONObject()
        resultJson.apply {
            put(STATUS, statusMap[currentStatus])
            put(SOURCE, triggerSource.value)
        }
        reportOpsData(545, resultJson)
    }

    override fun setOriginalLanguage(language: String) {
        originalLanguage = language
    }

    override fun setClickTranslate(clickTranslate: Boolean) {
        this.clickTranslate = clickTranslate
    }

    /**
     * The value is stored into previousStatus, not defaultStatus, and becomes the from_status of
     * reportOperation.
     */
    override fun setDefaultStatus(value: Int) {
        if (!isMeddleState(value)) {
            previousStatus = value
        }
    }

    /**
     * The newState checks run after the oldState checks and override them. Old 5 to new 3 gives
     * EXPAND, and old 3 to new 4 gives COLLAPSE. Old 4 to new 4 changes nothing and keeps the
     * earlier direction.
     */
    override fun onStateChanged(oldState: Int, newState: Int) {
        // 6 marks a closed panel, no direction can be reported then
        if (oldState == 6 || newState == 6) {
            operation = OperationEnum.DEFAULT
            return
        }
        if (oldState == 5) {
            operation = OperationEnum.EXPAND
        }
        if (oldState == 3) {
            operation = OperationEnum.COLLAPSE
        }
        Logger.info(TAG, "newState is: $newState")
        when (newState) {
            3 -> {
                operation = OperationEnum.EXPAND
            }
            5 -> {
                operation = OperationEnum.COLLAPSE
            }
        }
    }

    /**
     * This returns early for the camera text detection source key. When clickTranslate is set, it
     * only records CLICK_TRANSLATE and sends nothing. Otherwise it sends event 1 with a tab or
     * suggestion source.
     */
    override fun reportTextTranslateFunctionTriggered(activity: Activity) {
        val sourceKey = IntentExtraUtil.getStringExtra(
            activity.intent,
            "source_key",
            "")
        if (sourceKey == "camera_text_detection") {
            Logger.info(TAG, "report from hivision, reportTextTranslateFunctionTriggered ignored")
            return
        }
        Logger.info(TAG, "reportTextTranslateFunctionTriggered")
        if (clickTranslate) {
            triggerSource = TriggerPanelSourceEnum.CLICK_TRANSLATE
            return
        }
        val pkgName = IntentExtraUtil.getStringExtra(
            activity.intent,
            "pkgName",
            "unknown")
        var source: String
        // The reset to TOOL_BAR keeps a trigger source left over from an earlier call from
        // carrying into this report.
        triggerSource = TriggerPanelSourceEnum.TOOL_BAR
        if (pkgName == KIT_TRANSLATE) {
            source = "suggestion"
            triggerSource = TriggerPanelSourceEnum.SUGGESTION_TEXT_TRANSLATION
        } else {
            source = TAB_TITLE
        }
        val resultJson = JSONObject()
        resultJson.apply {
            // These fields get the literal string "null", not JSON null, so the keys are always
            // present.
            put("point_1st_x", NULL_TITLE)
            put("point_1st_y", NULL_TITLE)
            put("point_2rd_x", NULL_TITLE)
            put("point_2rd_y", NULL_TITLE)
            put("get_word", NULL_TITLE)
            put(TYPE, NULL_TITLE)
            put(TOUCH_PATTERN, TOOL_BAR)
            put("chip", -1)
            put(SOURCE, source)
        }
        reportOpsData(1, resultJson)
    }

    override fun reportSourceType(triggerType: Int, sourceType: String) {
        val resultJson = buildSourceTypeJson(triggerType, sourceType)
        reportOpsData(547, resultJson)
    }

    override fun setTargetLanguage(language: String) {
        targetLanguage = language
    }

    override fun setRequestType(requestType: String) {
        this.requestType = requestType
    }

    /**
     * The branches are tried in order. A matching package wins over everything else, and any
     * activity that is not a TextTranslateActivity, null included, gives FUNCTION_TAB before the
     * click flag or the source key is checked.
     */
    override fun initReporterJumperSource(activity: Activity?) {
        Logger.info(TAG, "initReporterJumperSource")
        val sourceKey = IntentExtraUtil.getStringExtra(activity?.intent,
            "source_key",
            "")
        val pkgName = IntentExtraUtil.getStringExtra(activity?.intent,
            "pkgName",
            "unknown")
        triggerSource = when {
            pkgName == KIT_TRANSLATE -> TriggerPanelSourceEnum.SUGGESTION_TEXT_TRANSLATION
            activity !is TextTranslateActivity -> TriggerPanelSourceEnum.FUNCTION_TAB
            clickTranslate -> TriggerPanelSourceEnum.CLICK_TRANSLATE
            sourceKey == "camera_text_detection" -> {
                TriggerPanelSourceEnum.CAMERA_TEXT_DETECT
            }
            else -> TriggerPanelSourceEnum.TOOL_BAR
        }
    }

    override fun reportSlide(slide: SlideAreaEnum) {
        val resultJson = buildSlideJson(slide)
        reportOpsData(546, resultJson)
    }

    override fun reportTranslateStatus() {
        val resultJson = JSONObject()
        resultJson.apply {
            put(ORIGINAL_LANGUAGE, originalLanguage)
            put(TARGET_LANGUAGE, targetLanguage)
            put(STATUS, statusMap[currentStatus])
            put(SOURCE, triggerSource.value)
        }
        reportOpsData(544, resultJson)
    }

    override fun reportPlayBackPosition(type: PlayBackPositionEnum) {
        val resultJson = buildPlayBackPositionJson(type)
        reportOpsData(543, resultJson)
    }

    override fun reportZoomIconStateChange(toStatus: Int, scanMode: String, sourceType: String) {
        val resultJson = buildZoomIconStateJson(toStatus, scanMode, sourceType)
        reportOpsData(3009, resultJson)
    }

    /**
     * The source code is 1 for a click, 2 outside TextTranslateActivity or with a null activity, 3
     * for suggestion, and 0 otherwise. It is computed before the launch, so later field changes
     * don't affect it, while the send itself runs asynchronously on the injected scope.
     */
    override fun reportExpandTranslatedResult(activity: FragmentActivity?) {
        val inTextTranslate = activity is TextTranslateActivity
        val source = when {
            clickTranslate -> CLICK_TYPE
            !inTextTranslate -> 2
            triggerSource == TriggerPanelSourceEnum.SUGGESTION_TEXT_TRANSLATION -> CLICK_TYPE + 2
            else -> 0
        }
        coroutineScope.launch {
            val resultJson = JSONObject()
            resultJson.put(SOURCE, source.toString())
            BasicReporterUtil.report(BaseAppUtil.getContext(),
                582,
                resultJson)
        }
    }

    /**
     * The origin is stored and then used at once: event 540 carries the request payload plus the
     * window mode under "model".
     */
    override fun setOrigin(source: String, windowMode: String) {
        origin = source
        val resultJson = buildRequestJson()
        putModel(resultJson, windowMode)
        reportOpsData(540, resultJson)
    }

    override fun reportCopy() {
        reportOpsData(548, buildLanguageJson())
    }

    override fun reportShare() {
        reportOpsData(549, buildLanguageJson())
    }

    /**
     * The language payload is extended with the error code and the caller's source type as origin.
     */
    override fun reportError(errorCode: Int, sourceType: String) {
        val resultJson = buildLanguageJson()
        resultJson.apply {
            put("error", errorCode)
            put("origin", sourceType)
        }
        reportOpsData(550, resultJson)
    }

    override fun reportEntry(entry: String) {
        val resultJson = JSONObject()
        resultJson.apply {
            put("entry", entry)
            put(SOURCE, triggerSource.value)
        }
        reportOpsData(551, resultJson)
    }

    override fun release() {
        // The events kept so far are sent when the screen goes.
        hiAnalyticsLazy.value.uploadEventMsg()
    }

    private fun buildLanguageJson(): JSONObject {
        val resultJson = JSONObject()
        resultJson.apply {
            put(ORIGINAL_LANGUAGE, originalLanguage)
            put(TARGET_LANGUAGE, targetLanguage)
            put(SOURCE, triggerSource.value)
        }
        return resultJson
    }

    /**
     * Every event except 582 goes through here and is sent on the caller's thread.
     */
    private fun reportOpsData(opsId: Int, jsonObject: JSONObject) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), opsId, jsonObject)
    }

    /**
     * The values 1 and 2 are treated as in-between states. Both status setters skip them, so the
     * stored statuses only ever come from accepted values.
     */
    private fun isMeddleState(value: Int): Boolean {
        val isInvalid = value == 1 || value == 2
        if (isInvalid) {
            Logger.info(TAG, "value is $value, is meddle state ignore!")
            return true
        }
        return false
    }

    private fun putModel(resultJson: JSONObject, model: String): JSONObject {
        try {
            resultJson.put("model", model)
        } catch (e: JSONException) {
            // The report is sent without the model field.
        }
        return resultJson
    }

    /**
     * If the icon moves to defaultStatus, the former status is the current one; otherwise the move
     * is assumed to start from defaultStatus. For example, toStatus 3 with currentStatus 4 gives
     * half_screen to full_screen, while toStatus 4 gives full_screen to half_screen.
     */
    open fun buildZoomIconStateJson(toStatus: Int, scanMode: String, sourceType: String): JSONObject {
        val formerStatus = if (toStatus == defaultStatus) {
            statusMap[currentStatus]
        } else {
            statusMap[defaultStatus]
        }
        val resultJson = JSONObject()
        resultJson.apply {
            put("from_status", formerStatus)
            put("to_status", statusMap[toStatus])
            put("scanMode", scanMode)
            put(SOURCE, sourceType)
            // Session id and source package are read when the payload is built, so the first call
            // here resolves the lazy AppConfig.
            put("sessionId", TraceManager.getSessionId())
            put("source_package",
                sourcePackageLazy.value.getSourcePackage())
            put("mode", StateChangeEnum.ZOOM_ICON.value)
        }
        return resultJson
    }

    open fun buildPlayBackPositionJson(type: PlayBackPositionEnum): JSONObject {
        val resultJson = JSONObject()
        resultJson.apply {
            put(TYPE, type.value)
            put(ORIGINAL_LANGUAGE, originalLanguage)
            put(TARGET_LANGUAGE, targetLanguage)
            put(STATUS, statusMap[currentStatus])
            put(SOURCE, triggerSource.value)
        }
        return resultJson
    }

    open fun buildRequestJson(): JSONObject {
        // An origin of camera text detection is reported as "-1". Any other origin, including the
        // default "NORMAL", is sent unchanged.
        val originInfo = if (origin == "camera_text_detection") {
            "-1"
        } else {
            origin
        }
        val resultJson = JSONObject()
        resultJson.apply {
            put(ORIGINAL_LANGUAGE, originalLanguage)
            put(TARGET_LANGUAGE, targetLanguage)
            put(SOURCE, triggerSource.value)
            put("request", requestType)
            put("origin", originInfo)
        }
        return resultJson
    }

    /**
     * The from and to statuses come from previousStatus and currentStatus. opt is whatever
     * onStateChanged last left, and reportOperation filters out DEFAULT before calling this.
     */
    open fun buildOperationJson(): JSONObject {
        val resultJson = JSONObject()
        resultJson.apply {
            put("opt", operation.value)
            put("from_status", statusMap[previousStatus])
            put("to_status", statusMap[currentStatus])
            put(SOURCE, triggerSource.value)
        }
        return resultJson
    }

    open fun buildSlideJson(slide: SlideAreaEnum): JSONObject {
        val resultJson = JSONObject()
        resultJson.apply {
            put("slide", slide.value)
            put(ORIGINAL_LANGUAGE, originalLanguage)
            put(TARGET_LANGUAGE, targetLanguage)
            put(SOURCE, triggerSource.value)
        }
        return resultJson
    }

    /**
     * The origin field takes the sourceType argument, not the origin field that setOrigin stores.
     */
    open fun buildSourceTypeJson(triggerType: Int, sourceType: String): JSONObject {
        val resultJson = JSONObject()
        resultJson.apply {
            put(SOURCE, triggerSource.value)
            put(TYPE, triggerType)
            put("request", requestType)
            put("origin", sourceType)
        }
        return resultJson
    }

}

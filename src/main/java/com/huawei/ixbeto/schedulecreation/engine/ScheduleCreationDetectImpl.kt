/*
 * Decides whether a screen image shows a scene that could become a calendar entry, and fetches
 * that entry's details from a cloud service. The local check first connects to the vision base
 * service, capturing a screenshot if no image is given, then asks ARCalendarBubble for a scene
 * type within a time limit. The two cloud methods check connectivity, call ARCalendarBubble with
 * OCR lines or an image under a shared timeout, log the outcome, and pass the result through one
 * validator. That validator throws typed exceptions for failed responses and checks every returned
 * time against regex rules and date formats.
 */
package com.huawei.ixbeto.schedulecreation.engine

import android.content.Context
import android.graphics.Bitmap
import com.huawei.calendarbubble.ARCalendarBubble
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.hag.abilitykit.proguard.CalendarLogger
import com.huawei.hag.abilitykit.proguard.FeatureSupportUtil
import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScreenshotProvider
import com.huawei.hiai.vision.common.ConnectionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.text.TextLine
import com.huawei.ixbeto.hitouchcommon.common.util.TimeUtils
import com.huawei.scanner.basicmodule.suspendCoroutineWithTimeout
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.hiaiproxy.VisionBaseProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ScheduleCreationDetectImpl(private val context: Context) : ScheduleCreationDetect, KoinComponent {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Holds the init job of the latest getOrderSceneType call; a service disconnect sets it back
     * to null.
     */
    private var initJob: Deferred<Boolean>? = null
    private val arCalendarBubble: ARCalendarBubble by inject { parametersOf(context) }
    private val calendarLogger: CalendarLogger by inject()
    private var timeRegexRules: List<String?> = emptyList()
    /**
     * Scene types accepted from both the local check and the cloud result; any other value is
     * treated as no scene.
     */
    private val validSceneTypes: List<Int> = listOf(0, 1, 2, 3, 4, 5, 6, 7)

    override suspend fun getOrderSceneType(imageBitmap: Bitmap?): Int {
        Logger.i(TAG, "getOrderSceneType")
        // Returns -1 before any service connection or capture when the feature is unsupported on
        // this device.
        if (!FeatureSupportUtil.isSupportFeature()) {
            Logger.i(TAG, "getOrderSceneType, isSupportFeature: false")
            return -1
        }
        val logStartTime = System.currentTimeMillis()
        // Connection starts in the background before the screenshot is taken, so capture and
        // service setup overlap.
        val job = scope.async { initVisionBase() }
        initJob = job
        val bitmap = imageBitmap ?: run {
            val sceneDetector: ScreenshotProvider by inject()
            sceneDetector.capture()
        }
        // A disconnect resolves this call's own init job as failed.
        val initResult = job.await()
        Logger.i(TAG, "getOrderSceneType, initVisionBase finish")
        if (bitmap == null || !initResult) {
            Logger.i(TAG, "getOrderSceneType, error, bitmap: $bitmap, initResult: $initResult")
            return -1
        }
        // On timeout this yields null; the null is logged as a timeout and then mapped to -1.
        val returnCode = withTimeoutOrNull(TIME_OUT_LOCAL) {
            scope.async {
                arCalendarBubble.isOrderScene(VisionImage.fromBitmap(bitmap))
            }.await()
        }
        Logger.i(TAG, "getOrderSceneType, returnCode: $returnCode")
        calendarLogger.logResult(returnCode, VALUE_LOCAL, returnCode == null, logStartTime)
        // Only codes 0 through 7 pass through, so a returned 9 or a timeout both become -1.
        return if (returnCode != null && returnCode in validSceneTypes) returnCode else -1
    }

    override suspend fun getOrderInfoFromCloudWithOCR(
        ocrResult: List<TextLine>,
        nluResult: String, width: Int, height: Int
    ): OrderResult? {
        Logger.i(TAG, "getOrderInfoFromCloudWithOCR")
        // checkNetwork throws OrderAnalyzeNetworkErrorException when offline, so callers get an
        // exception rather than null.
        if (!checkNetwork()) {
            return null
        }
        val logStartTime = System.currentTimeMillis()
        val orderResult = withTimeoutOrNull(TIME_OUT_CLOUD) {
            scope.async {
                arCalendarBubble.getOrderInfoFromCloudWithOCR(
                    ocrResult,
                    nluResult, width, height
                )
            }.await()
        }
        // The scene type is read before validation so the log records it even for results that are
        // later rejected.
        val sceneType = orderResult?.calendarInfo?.sceneType
        calendarLogger.logResult(
            orderResult?.returnCode, VALUE_CLOUD, orderResult == null,
            logStartTime, sceneType
        )
        // A timeout leaves orderResult null, which makes isOrderResultValid throw a network error
        // instead of returning null.
        return if (isOrderResultValid(orderResult)) orderResult else null
    }

    override suspend fun getOrderInfoFromCloudWithImg(imageBitmap: Bitmap): OrderResult? {
        Logger.i(TAG, "getOrderInfoFromCloudWithImg")
        if (!checkNetwork()) {
            return null
        }
        val logStartTime = System.currentTimeMillis()
        // The cloud call runs on the IO dispatcher with its own mutable copy, so it never reads
        // the caller's bitmap directly.
        val bitmap = imageBitmap.copy(imageBitmap.config, true)
        val orderResult = withTimeoutOrNull(TIME_OUT_CLOUD) {
            scope.async(Dispatchers.IO) {
                arCalendarBubble.getOrderInfoFromCloudWithImg(
                    VisionImage.fromBitmap(
                        bitmap
                    )
                )
            }.await()
        }
        val sceneType = orderResult?.calendarInfo?.sceneType
        calendarLogger.logResult(
            orderResult?.returnCode, VALUE_CLOUD, orderResult == null,
            logStartTime, sceneType
        )
        return if (isOrderResultValid(orderResult)) orderResult else null
    }

    /**
     * Resolves true when the service connects and false on disconnect; the timeout is
     * TIME_OUT_GET_VISION_BASE.
     */
    private suspend fun initVisionBase(): Boolean {
        return suspendCoroutineWithTimeout(TIME_OUT_GET_VISION_BASE) { continuation ->
            get<VisionBaseProxy>().init(context, object : ConnectionCallback {
                override fun onServiceConnect() {
                    // The isActive check and the IllegalStateException catch keep a second
                    // callback, or a callback after timeout, from crashing when the continuation
                    // is already resumed.
                    if (continuation.isActive) {
                        try {
                            continuation.resume(true) {
                                Logger.i(TAG, "initVisionBase, succeed")
                            }
                        } catch (exception: IllegalStateException) {
                            Logger.w(TAG, "initVisionBase, already resumed")
                        }
                    }
                }

                override fun onServiceDisconnect() {
                    if (continuation.isActive) {
                        try {
                            continuation.resume(false) {
                                Logger.i(TAG, "initVisionBase, cancelled")
                            }
                        } catch (exception: IllegalStateException) {
                            Logger.w(TAG, "initVisionBase, already resumed")
                        }
                    }
                    // Clearing the job does not affect an await already in progress; that await
                    // holds its own job.
                    initJob = null
                }
            })
        } ?: false
    }

    private fun checkNetwork(): Boolean {
        if (!NetworkUtil.isNetworkConnected()) {
            throw OrderAnalyzeNetworkErrorException("network_error_exception")
        }
        return true
    }

    /**
     * Has three outcomes: a missing or failed response throws, a response with an unknown or
     * missing scene type or a bad time returns false, and anything else returns true.
     */
    private fun isOrderResultValid(orderResult: OrderResult?): Boolean {
        if (orderResult == null || orderResult.returnCode != 0) {
            Logger.e(TAG, "isOrderResultValid, orderResult error, returnCode: " + orderResult?.returnCode)
            // Return code 1301 and a missing result are reported as network errors
            if (orderResult != null && orderResult.returnCode != 1301) {
                throw OrderAnalyzeHandleErrorException("handling_error_exception")
            } else {
                throw OrderAnalyzeNetworkErrorException("network_error_exception")
            }
        }
        if (orderResult.calendarInfo != null && orderResult.calendarInfo.sceneType in validSceneTypes) {
            // A result with no time list and a blank start time is accepted without any regex or
            // format check.
            if (orderResult.timeList.isNullOrEmpty() && orderResult.calendarInfo.startTime.isBlank()) {
                Logger.e(TAG, "isOrderResultValid, timeList and startTime is null, returnCode: " +
                        "${orderResult.returnCode}, sceneType: ${orderResult.calendarInfo?.sceneType}")
                return true
            }
            // Rules are reloaded from the JSON asset on every validation that reaches this point,
            // so isTimeValid always sees the current file contents.
            loadTimeRegexRules()
            if (!orderResult.calendarInfo.startTime.isNullOrBlank()) {
                if (!isTimeValid(orderResult.calendarInfo.startTime)) {
                    Logger.e(TAG, "isOrderResultValid, startTime error: " + orderResult.calendarInfo.startTime)
                    return false
                }
            }
            if (!orderResult.calendarInfo.endTime.isNullOrBlank()) {
                if (!isTimeValid(orderResult.calendarInfo.endTime)) {
                    Logger.e(TAG, "isOrderResultValid, endTime error: " + orderResult.calendarInfo.endTime)
                    return false
                }
            }
            orderResult.timeList?.forEach { time ->
                if (!isTimeValid(time)) {
                    Logger.e(TAG, "isOrderResultValid, time list error, time: $time")
                    return false
                }
            }
            return true
        }
        Logger.e(TAG, "isOrderResultValid, orderResult error, returnCode: " +
                orderResult?.returnCode + ", sceneType: ${orderResult.calendarInfo?.sceneType}")
        return false
    }

    // A time is valid when it matches one of the loaded regex rules and parses with a known format
    private fun isTimeValid(time: String): Boolean {
        // Each rule is compiled on every call; a null rule from a missing JSON key never matches.
        val isRegexMatched = timeRegexRules.any { it?.toRegex()?.matches(time) == true }
        if (!isRegexMatched) {
            return false
        }
        // Passing the regex is not enough: the string must also parse with one of these four
        // formats, and a result of 0 counts as a failed parse.
        return TimeUtils.parseTime(time, "yyyy-MM-dd HH:mm") != 0L
                || TimeUtils.parseTime(time, "yyyy-MM-dd") != 0L
                || TimeUtils.parseTime(time, "MM-dd") != 0L
                || TimeUtils.parseTime(time, "MM-dd HH:mm") != 0L
    }

    private fun loadTimeRegexRules() {
        val dataObject = JsonValueFetchUtil.getJsonObject(BaseAppUtil.getContext(), "time_regex_rules.json")
        // A key missing from the file, or a file that cannot be read, leaves a null entry in the
        // list rather than dropping it.
        timeRegexRules = listOf(
            dataObject?.get("DATE_WITH_TIME")?.asString,
            dataObject?.get("DATE_WITHOUT_TIME")?.asString,
            dataObject?.get("YEAR_DATE_WITH_TIME")?.asString,
            dataObject?.get("YEAR_DATE_WITHOUT_TIME")?.asString,
        )
    }

    companion object {
        private const val TAG = "ScheduleCreationDetectImpl"
        /**
         * Timeouts are in milliseconds: 2500 for the local scene check, 3000 for each cloud
         * request, 1000 for the service connection.
         */
        private const val TIME_OUT_LOCAL = 2500L
        private const val TIME_OUT_CLOUD = 3000L
        private const val TIME_OUT_GET_VISION_BASE = 1000L
        private const val VALUE_LOCAL = "local"
        private const val VALUE_CLOUD = "cloud"
    }
}

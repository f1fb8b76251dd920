/*
 * Sends picture translation queries to a cloud service and either hands the outcome to a callback
 * or, in the synchronous form, returns the raw response. Each caller map is copied and extended
 * with device, locale, time and trace fields before it is passed to the injected request wrapper.
 * Asynchronous requests start on the UI scope, which may first cancel earlier work, then run the
 * network call on the work scope and record that work job in a shared list. When a response
 * arrives, a usage event is reported first, and then the callback receives the serialized result
 * along with whether any translated text came back.
 */
package com.huawei.scanner.translatepicmodule.request

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface
import com.huawei.scanner.translatepicmodule.util.network.bean.PicTranslateResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.HashMap

/**
 * 图片翻译云侧请求类
 *
 */
class PicTranslateCloudRequest : KoinComponent {
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val picTranslateRequestWrapper: PicTranslateRequestWrapper by inject()

    /**
     * Holds the work-scope jobs started by asynchronous requests. Only cancelRequest removes
     * entries, so finished jobs stay in the list until the next cancel.
     */
    private val runningTranslateJobs = mutableListOf<Job>()

    /**
     * The usage event is reported before the null check, so a failed connection is also logged,
     * with a null code. The window mode is read only when the context is an Activity; any other
     * context gets the default string.
     */
    private fun checkPicTranslateResponse(callBack: PicTranslateInterface.ResultCallBack, responseBean: PicTranslateResponseBean?, context: Context?, requestId: String) {
        val reportDefaultWindowMode = WindowModeReportHelper.getDefaultWindowModeReportString()
        val reportActualWindowMode = if (context is Activity) {
            WindowModeReportHelper.getWindowModeReportString(context)
        } else {
            reportDefaultWindowMode
        }
        BasicReporterUtil.reportCommon(
            context, ConstantValue.SceneId.TRANSLATION_RESULT_USAGE.id, JSONObject().apply {
                put("transmode", "response")
                put("response", responseBean?.code)
                put("requestId", requestId)
                put("model", reportActualWindowMode)
            })
        // A null response gives the fixed text "failed connect" with false. Otherwise
        // abilityResult is serialized to JSON, and the flag comes from isContainsText.
        if (responseBean == null) {
            callBack.resultCallback("failed connect",false)
        } else {
            Logger.i(TAG, "response code: ${responseBean.code}")
            val value = Gson().toJson(responseBean.abilityResult)
            if (!isContainsText(value)) {
                callBack.resultCallback(value,false)
            } else {
                callBack.resultCallback(value,true)
            }
        }
    }

    /**
     * Works on a copy, so the caller's map is left unchanged. The fixed keys are written after the
     * copy, so caller entries with the same names are overwritten.
     */
    private fun getRequestBody(params: Map<String, String>): Map<String, String> {
        val requestBody = HashMap(params)
        requestBody[DEVICE_ID] = DeviceIdUtil.getDeviceId()
        requestBody[DEVICE_NAME] = OsInfoUtil.getDeviceName()
        requestBody[ROM_VERSION] = OsInfoUtil.getRomVersion()
        requestBody[APP_VERSION] = OsInfoUtil.getAppVersionName()
        requestBody[TIMEZONE] = OsInfoUtil.getTimeZone()
        requestBody[TIME] = OsInfoUtil.getTime()
        requestBody[LANGUAGE] = OsInfoUtil.getLanguage()
        requestBody[CATEGORY] = CATEGORY_VALUE
        requestBody[OCR_TYPE] = OCR_TYPE_VALUE
        // Falls back to the default package name when BaseAppUtil has no context.
        requestBody[PACKAGE_NAME] = BaseAppUtil.getContext()?.packageName ?: DEFAULT_PACKAGE_NAME
        requestBody[TRACE_ID] = OsInfoUtil.getTraceIdWithDeviceId(DeviceIdUtil.getDeviceId())
        return requestBody
    }

    /**
     * Example: {"resRegions":[{"tranContent":""},{"tranContent":"Hi"}]} returns true at index 1.
     * JSON that does not parse, or that has no resRegions array, returns false.
     */
    private fun isContainsText(value: String): Boolean {
        var resRegions: JSONArray
        try {
            val jsonObject = JSONObject(value)
            resRegions = jsonObject.getJSONArray("resRegions")
        } catch (e: JSONException) {
            Logger.e(TAG, "parseTranslateResult resRegions exception:" + e.message)
            return false
        }
        val count = resRegions.length()

        // An entry that is not an object or has no tranContent is logged and skipped, and the scan
        // continues with the next one.
        for (i in 0 until count) {
            try {
                val tranContent = resRegions.getJSONObject(i).getString("tranContent")
                Logger.d(TAG, "parseTranslateResult tranContent:$tranContent")
                if (!TextUtils.isEmpty(tranContent)) {
                    return true
                } else {
                    Logger.d(TAG, "parseTranslateResult tranContent is null!!!")
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "parseTranslateResult tranContent exception:" + e.message)
            }
        }
        return false
    }

    /**
     * Returns the UI-scope launcher job, while the list stores the inner work job.
     */
    private fun startTranslateJob(callBack: PicTranslateInterface.ResultCallBack,
                                  params: Map<String, String>, context: Context?,
                                  isContinuous: Boolean): Job {
        return uiScope.launch {
            // A single request cancels every tracked job first, so only the newest one delivers.
            // Continuous mode leaves earlier jobs running, so several may answer.
            if (!isContinuous) {
                cancelRequest()
            }
            var job = workScope.launch {
                // The traceId is used only for the usage report, and it becomes an empty string
                // when absent.
                val requestId = getRequestBody(params)[TRACE_ID] ?: ""
                val responseBean = picTranslateRequestWrapper.requestPicTranslateResult(getRequestBody(params))

                // If this job was cancelled while the request ran, isActive is false, and neither
                // the report nor the callback happens. Whether the network call itself stops
                // depends on the wrapper.
                if (isActive) {
                    checkPicTranslateResponse(callBack, responseBean, context, requestId)
                }
            }
            // The add runs on the UI scope right after the launch, and cancelRequest also clears
            // the list from there in the single-request path.
            runningTranslateJobs.add(job)
        }
    }


    /**
     * 异步连续请求翻译结果
     *
     */
    fun asyncContinuousRequestPicTranslateResult(resultCallBack: PicTranslateInterface.ResultCallBack,
                                                 params: Map<String, String>,
                                                 context: Context) {
        Logger.i(TAG, "asyncContinuousRequestPicTranslateResult")
        startTranslateJob(resultCallBack, params, context, true)
    }
    /**
     * 异步请求翻译结果
     *
     */
    fun asyncRequestPicTranslateResult(resultCallBack: PicTranslateInterface.ResultCallBack,
                                       params: Map<String, String>,
                                       context: Context) {
        Logger.i(TAG, "asyncRequestPicTranslateResult")
        startTranslateJob(resultCallBack, params, context, false)
    }

    /**
     * 取消图翻请求
     */
    fun cancelRequest() {
        // Cancels every tracked work job and then empties the list. Jobs already cancelled or
        // completed are unaffected by cancel.
        Logger.i(TAG, "cancelRequest")
        runningTranslateJobs.forEach{
            it?.cancel()
        }
        runningTranslateJobs.clear()
    }

    /**
     * 同步请求翻译结果
     *
     */
    suspend fun syncRequestPicTranslateResult(params: Map<String, String>): PicTranslateResponseBean? {
        // Reports nothing and tracks no job, so cancelRequest cannot stop this call. The wrapper's
        // result, which may be null, is returned unchanged.
        Logger.i(TAG, "syncRequestPicTranslateResult")
        return picTranslateRequestWrapper.requestPicTranslateResult(getRequestBody(params))
    }

    companion object {
        private const val TAG = "PicTranslateCloudRequest"

        private const val TIMEOUT = 8000L

        private const val DEVICE_ID = "deviceId"

        private const val DEVICE_NAME = "deviceName"

        private const val ROM_VERSION = "romVer"

        private const val APP_VERSION = "appVer"

        private const val TIMEZONE = "timeZone"

        private const val TIME = "time"

        private const val LANGUAGE = "language"

        private const val CATEGORY = "category"

        private const val CATEGORY_VALUE = "translatePhotoQuery"

        private const val OCR_TYPE = "ocrType"

        private const val PACKAGE_NAME = "packageName"

        private const val OCR_TYPE_VALUE = "1"

        private const val DEFAULT_PACKAGE_NAME = "com.huawei.scanner"

        private const val TRACE_ID = "traceId"
    }
}

/*
 * Builds the service description as a JSON string from a fixed app name, the app version from
 * OsInfoUtil, fixed "0.0" service and engine versions, and the caller's labels array.
 */
package com.huawei.scanner.basicmodule.util.report

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

import app.log.Logger

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ReportCloudDataUtil {
    private const val TAG = "ReportCloudDataUtil"

    private const val KEY_APK_NAME = "apkName"

    private const val KEY_APK_VERSION = "apkVersion"

    private const val KEY_SERVICE_VERSION = "serviceVersion"

    private const val KEY_ENGINE_VERSION = "engineVersion"

    private const val KEY_LABELS = "labels"

    @JvmStatic
    fun getServiceData(labelName: JSONArray?): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_APK_NAME, "HiVision")
            jsonObject.put(KEY_APK_VERSION, OsInfoUtil.getAppVersionName())
            jsonObject.put(KEY_SERVICE_VERSION, "0.0")
            jsonObject.put(KEY_ENGINE_VERSION, "0.0")
            // JSONObject.put removes the key when given null, so a null labelName leaves the
            // labels field out of the output.
            jsonObject.put(KEY_LABELS, labelName)
            return jsonObject.toString()
        } catch (jsonException: JSONException) {
            Logger.error(TAG, "getServiceData JSONException")
            // Callers get an empty string instead of an exception when building fails.
            return ""
        }
    }
}

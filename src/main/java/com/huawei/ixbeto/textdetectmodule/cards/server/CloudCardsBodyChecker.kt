/*
 * Validates a JSON request body for a cloud card lookup, then adds device data to it. A caller
 * first passes the raw body to getCheckedBody, which requires a non-empty nlpInfo.ENTITY. It then
 * hands the result to getWrappedBody, which adds a hashed UDID, a deviceInfo object and, where
 * possible, a local copy of the first digest image. Each wrapping step reparses the string, and on
 * a JSONException it returns its input unchanged, so the later steps still run.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import android.net.Uri
import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.DeviceInfo
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.SystemPropertiesUtil
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceTokenUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CloudCardsBodyChecker {
    /**
     * Returns the input only when both checks pass; otherwise it returns a fixed message string in
     * its place.
     */
    fun getCheckedBody(body: String): String {
        if (TextUtils.isEmpty(body)) {
            Logger.warn(TAG, "CheckedBody, body is empty")
            return "body is empty"
        }
        if (!checkNlpInfo(body)) {
            Logger.warn(TAG, "CheckedBody, nlp info or nlp entity is null")
            return "nlp info or nlp entity is null"
        }
        return body
    }

    /**
     * Each step works on the string the step before it produced, and each intermediate body is
     * logged at debug level.
     */
    fun getWrappedBody(checkedBody: String): String {
        var body = checkedBody
        body = wrapBodyWithUdid(body)
        Logger.debug(TAG, "WrappedBody udid: $body")
        body = wrapDeviceInfo(body)
        Logger.debug(TAG, "WrappedBody deviceInfo: $body")
        body = wrapBodyWithImageUri(body)
        Logger.debug(TAG, "WrappedBody imageUri: $body")
        return body
    }

    /**
     * An unparsable body, or an nlpInfo that is missing or not an object, throws JSONException and
     * yields false. ENTITY is read as a string, so an empty object becomes "{}" and is rejected
     * just like an absent key.
     */
    private fun checkNlpInfo(body: String): Boolean {
        try {
            val jsonBody = JSONObject(body)
            val jsonNlpInfo = jsonBody.getJSONObject("nlpInfo")
            val nlpEntity = jsonNlpInfo?.optString("ENTITY")
            return !TextUtils.isEmpty(nlpEntity) && !TextUtils.equals("{}", nlpEntity)
        } catch (e: JSONException) {
            return false
        }
    }

    /**
     * The Gson output is reparsed into a JSONObject so that deviceInfo nests as an object rather
     * than a string. Any existing deviceInfo key is overwritten, and a missing brand or
     * manufacturer property becomes "".
     */
    private fun wrapDeviceInfo(body: String): String {
        var body = body
        try {
            val jsonBody = JSONObject(body)
            val deviceInfoEntity = DeviceInfo()
            deviceInfoEntity.emuiVersion = OsInfoUtil.getEmuiVersion()
            deviceInfoEntity.deviceName = OsInfoUtil.getDeviceName()
            deviceInfoEntity.appVersion = OsInfoUtil.getAppVersionName()
            deviceInfoEntity.romVersion = OsInfoUtil.getRomVersion()
            deviceInfoEntity.brand = SystemPropertiesUtil.get("ro.product.brand") ?: ""
            deviceInfoEntity.manufacturer = SystemPropertiesUtil.get("ro.product.manufacturer") ?: ""
            deviceInfoEntity.deviceId = DeviceIdUtil.getDeviceId()
            deviceInfoEntity.extraInfo = ""
            val deviceInfoStr = GsonUtils.toJson(deviceInfoEntity)
            jsonBody.put("deviceInfo", JSONObject(deviceInfoStr))
            body = jsonBody.toString()
        } catch (e: JSONException) {
            Logger.debug(TAG, "requestInnerImpl JSONException :$e")
        }
        return body
    }

    /**
     * The UDID key is added only when an id is available, and its value comes from
     * getSha256Result. A parsable body is reserialised either way.
     */
    private fun wrapBodyWithUdid(body: String): String {
        var body = body
        try {
            val jsonBody = JSONObject(body)
            val deviceUdid = DeviceIdUtil.getDeviceUdid(BaseAppUtil.getContext())
            if (!StringUtil.isEmptyString(deviceUdid)) {
                jsonBody.put("UDID", DeviceTokenUtil.getSha256Result(deviceUdid))
            }
            body = jsonBody.toString()
        } catch (e: JSONException) {
            Logger.debug(TAG, "requestInnerImpl JSONException :$e")
        }
        return body
    }

    /**
     * Only the first DIGEST element is used. A missing nlpInfo, ENTITY or DIGEST throws
     * JSONException, which is logged and leaves the body unchanged. An empty replacement path also
     * leaves it unchanged. Otherwise the element is edited in place so that imageUri points at the
     * local copy.
     */
    private fun wrapBodyWithImageUri(body: String): String {
        var body = body
        try {
            val jsonBody = JSONObject(body)
            val jsonNlpInfo = jsonBody.getJSONObject("nlpInfo")
            val jsonNlpEntity = jsonNlpInfo?.getJSONObject("ENTITY")
            val jsonArray: JSONArray? = jsonNlpEntity?.getJSONArray("DIGEST")
            if (jsonArray == null || jsonArray.length() == 0) {
                return body
            }
            Logger.debug(TAG, "requestInnerImpl, digest info is not null")
            val jsonObject = jsonArray.getJSONObject(0)
            val imageUri = jsonObject.optString("imageUri")
            val params = jsonObject.optString("params")
            val thumbFilePath = getReplacedImageUri(imageUri, params)
            if (!TextUtils.isEmpty(thumbFilePath)) {
                jsonObject.put("imageUri", thumbFilePath)
                jsonArray.put(0, jsonObject)
                jsonNlpEntity?.put("DIGEST", jsonArray)
                jsonNlpInfo.put("ENTITY", jsonNlpEntity)
                jsonBody.put("nlpInfo", jsonNlpInfo)
                body = jsonBody.toString()
            }
        } catch (e: JSONException) {
            Logger.error(TAG, "prepareThumbFile fail")
        }
        return body
    }

    // Copies the shared content-sensor image into the local thumb cache and returns its path, or "" on failure.
    private fun getReplacedImageUri(imageUri: String, params: String): String {
        try {
            if (!TextUtils.isEmpty(imageUri) && imageUri.contains("com.huawei.contentsensor")) {
                val jsonBody = JSONObject(params)
                val sharePath = jsonBody.optString("shareImageUri")
                if (!TextUtils.isEmpty(sharePath)) {
                    if (sharePath.contains("content://com.huawei.contentsensor")) {
                        // For example, a share URI ending in img/42.jpg/ splits into [..., img,
                        // 42.jpg, ""]. The trailing empty part is dropped, so the file lands at
                        // thumb_cache/42.jpg under the external storage directory.
                        val pathParts = sharePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val thumbFilePath = CommonUtils.getIxbeToExternalStorageDirectoryPath() + "/thumb_cache/" +
                            pathParts[pathParts.size - 1]
                        // Any result other than 0 from copyUriFile, a non-matching URI, or
                        // unparsable params falls through to the empty string.
                        if (FileUtil.copyUriFile(Uri.parse(sharePath), thumbFilePath) == 0) {
                            return thumbFilePath
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.debug(TAG, "getReplacedImageUri JSONException")
        }
        return ""
    }

    companion object {
        private const val TAG = "CloudCardsBodyChecker"
    }
}

/*
 * Finds the district for a venue-code jump URL, using a JSON object loaded from a bundled asset.
 * The object is cached in a companion-object field that all instances share. Each call scans its
 * keys and returns the string value of the first key that appears inside the URL.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import app.log.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 场馆码业务的一些特殊判断逻辑
 */
class VenueCodeJudgeHelper {
    companion object {
        private const val TAG = "VenueCodeJudgeUtil"
        private const val VENUE_CODE_DISTRICT_MATCH_LIST_FILEPATH = "venue_code_district_match_list.json"
        /**
         * This stays null until the asset loads successfully, so a failed load is retried on the
         * next call.
         */
        private var venueCodeToDistrictMatchJsonObject: JSONObject? = null
    }

    private fun getAssets(context: Context?, sFile: String): String? {
        if (context == null) {
            Logger.debug(TAG, "context is null")
            return null
        }
        var readStr: String? = null
        try {
            context.assets.open(sFile).use { inputStream ->
                val length = inputStream.available()
                val buffer = ByteArray(length)
                val readResult = inputStream.read(buffer)
                Logger.debug(TAG, "the read length is $readResult")
                readStr = String(buffer)
            }
        } catch (e: IOException) {
            Logger.error(TAG, "the read asset sFile error")
            readStr = null
        }
        return readStr
    }

    private fun getJsonObjectFromAssets(context: Context?, path: String): JSONObject? {
        val json: String? = getAssets(context, path)
        // A missing or unreadable asset returns null here. Malformed JSON throws JSONException,
        // which matchUrlToVenueCodeDistrict catches and turns into null.
        json ?: return null
        return JSONObject(json)
    }

    fun matchUrlToVenueCodeDistrict(jumpUrl: String?): String? = try {
        venueCodeToDistrictMatchJsonObject = venueCodeToDistrictMatchJsonObject ?: getJsonObjectFromAssets(
                BaseAppUtil.getContext(),
                VENUE_CODE_DISTRICT_MATCH_LIST_FILEPATH
            )?.also {
                venueCodeToDistrictMatchJsonObject = it
            }
        val matchJsonObjectIterator = venueCodeToDistrictMatchJsonObject?.keys()
        if (matchJsonObjectIterator != null) {
            var key: String? = null
            // Keys are tested in the object's iteration order, and the first key that is a
            // substring of jumpUrl wins. A null jumpUrl matches nothing.
            while (matchJsonObjectIterator.hasNext()) {
                val candidate = matchJsonObjectIterator.next()
                if (jumpUrl?.contains(candidate) == true) {
                    key = candidate
                    break
                }
            }
            // If no key matched, key stays null and the method returns null.
            key?.let {
                venueCodeToDistrictMatchJsonObject
                    ?.getString(it)
            }
        } else {
            null
        }
    } catch (jsonError: JSONException) {
        Logger.error(TAG, "matchUrlToVenueCodeDistrict jsonError $jsonError")
        null
    }
}

package com.huawei.hag.abilitykit.proguard

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The word segmentation of one NLP result, read by the feedback and the result page.
 */
class CardFeatureFlags {
    private var wordSegInfo: String? = null

    fun setWordSegInfo(wordSegInfo: String?) {
        this.wordSegInfo = wordSegInfo
    }

    /**
     * The NLP result's word segmentation, {"words": [...]} (its "wordSeg", as the cloud card body
     * reads it), or null when it has none.
     */
    fun toJsonObject(): JSONObject? {
        val info = wordSegInfo ?: return null
        return try {
            JSONObject(info).optJSONObject("wordSeg")
        } catch (e: JSONException) {
            null
        }
    }

    fun getSegments(): JSONArray? = toJsonObject()?.optJSONArray("words")
}

package com.huawei.hag.abilitykit.proguard

import org.json.JSONException
import org.json.JSONObject

/**
 * The text page's reading of the page digest that the content sensor gives (a JSON object: url,
 * title, imageUri, mhtPath, description, source, appName, params), which the digest card and the
 * cloud card request take.
 */
class TextCardConfig {
    /**
     * The digest as the cards take it; null when there is none or it is not a JSON object.
     */
    fun processDigestText(digestData: String?): String? {
        if (digestData.isNullOrBlank()) {
            return null
        }
        return try {
            JSONObject(digestData).toString()
        } catch (e: JSONException) {
            null
        }
    }
}

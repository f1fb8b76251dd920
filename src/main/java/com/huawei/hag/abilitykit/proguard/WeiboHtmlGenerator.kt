package com.huawei.hag.abilitykit.proguard

import android.text.TextUtils
import org.json.JSONObject

/**
 * The page of a saved Weibo post: from the post's own page with its title and source, or from
 * the shared post data (title, text and picture links).
 */
class WeiboHtmlGenerator {
    fun generateHtml(htmlPage: String, title: String?, source: String?, css: String?): String? =
        HtmlUtil.buildHtml(title, css?.let { "<style>$it</style>" } ?: "",
            "<p>" + TextUtils.htmlEncode(source ?: "") + "</p>" + htmlPage)

    fun generateHtmlFromJson(json: JSONObject): String? {
        val text = json.optString("text")
        if (text.isBlank()) {
            return null
        }
        val pictures = json.optJSONArray("pics")
        val images = StringBuilder()
        for (i in 0 until (pictures?.length() ?: 0)) {
            images.append("<img src=\"").append(TextUtils.htmlEncode(pictures!!.optString(i))).append("\"/>")
        }
        return HtmlUtil.buildHtml(json.optString("title"), "", "<p>" + TextUtils.htmlEncode(text) + "</p>" + images)
    }
}

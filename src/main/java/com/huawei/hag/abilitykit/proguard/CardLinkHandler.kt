package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher
import org.json.JSONException
import org.json.JSONObject

/**
 * Shares what a card holds: the data is a JSON object whose "description" is the text; startShare
 * opens the system's share chooser with it as plain text and tells the callback the result
 * (0 when the chooser started, -1 otherwise) with the link and app types that were set.
 */
class CardLinkHandler(private val context: Context) {
    private var linkType = -1
    private var appType = -1
    private var data = ""

    fun setShareData(linkType: Int, appType: Int, data: String) {
        this.linkType = linkType
        this.appType = appType
        this.data = data
    }

    fun startShare(callback: (Int, Int, Int) -> Unit) {
        val text = try {
            JSONObject(data).optString("description")
        } catch (e: JSONException) {
            ""
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val ret = if (text.isNotEmpty() && ActivityLauncher.startActivitySafely(context, chooser)) 0 else -1
        callback(ret, linkType, appType)
    }
}

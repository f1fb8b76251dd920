package com.huawei.hag.abilitykit.proguard

import android.text.TextUtils
import app.log.Logger
import java.io.File
import java.io.IOException

/**
 * The plain page of a digest made on this device, and its writing to a file.
 */
object HtmlUtil {
    fun buildHtml(title: String?, head: String, body: String): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1\"><title>" + TextUtils.htmlEncode(title ?: "") +
            "</title>" + head + "</head><body><h1>" + TextUtils.htmlEncode(title ?: "") + "</h1>" + body +
            "</body></html>"

    fun writeFile(content: String, path: String, charset: String): Boolean = try {
        File(path).apply { parentFile?.mkdirs() }.writeText(content, charset(charset))
        true
    } catch (e: IOException) {
        Logger.error("HtmlUtil", "write html failed")
        false
    }
}

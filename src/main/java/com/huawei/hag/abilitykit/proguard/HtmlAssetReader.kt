package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.io.IOException

/**
 * Reads an HTML file of the assets; null when it can't be read.
 */
object HtmlAssetReader {
    fun readHtml(context: Context, path: String): String? = try {
        context.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}

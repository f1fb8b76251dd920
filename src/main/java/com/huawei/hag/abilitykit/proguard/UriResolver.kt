package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import java.io.File

/**
 * Turns the file paths stored with a digest into the uris handed to the requesting package.
 */
class UriResolver(val packageName: String) {
    fun resolveThumbnail(path: String?): String {
        return if (path.isNullOrEmpty()) "" else Uri.fromFile(File(path)).toString()
    }

    fun resolveLocalUrl(path: String): HtmlFileUris = resolveHtmlPath(path)

    fun resolveHtmlPath(path: String): HtmlFileUris {
        val file = File(path)
        return HtmlFileUris(Uri.fromFile(file).toString(), file.name, file.parent.orEmpty())
    }
}

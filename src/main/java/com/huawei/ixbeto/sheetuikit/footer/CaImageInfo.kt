/*
 * Gson-mapped image entry with optional outer and content rectangles and a URL string that
 * getUrlAsUri parses into a Uri.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.net.Uri
import com.google.gson.annotations.SerializedName

public data class CaImageInfo(var rect: CaImageRect? = null, var contentRect: CaImageRect? = null, val url: String, val isWebUrl: Boolean = false, @SerializedName("viewLevel") val viewLevel: Int = -1) {
    public fun getUrlAsUri(): Uri = Uri.parse(this.url)
}

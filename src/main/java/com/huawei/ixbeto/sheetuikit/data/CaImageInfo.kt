/*
 * Describes one image by its URL, with optional mutable bounding and content rects, a view level
 * that defaults to -1, and an oversize flag.
 */
package com.huawei.ixbeto.sheetuikit.data

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class CaImageInfo(
        var rect: CaImageRect? = null,
        var contentRect: CaImageRect? = null,
        val url: String,
        val isWebUrl: Boolean = false,
        @SerializedName("viewLevel")
        val viewLevel: Int = -1,
        var isRectOversize: Boolean = false) : ImageFeatureData() {
    /**
     * The copy is shallow: both copies share the same mutable rect objects.
     */
    fun makeCopy(): CaImageInfo {
        return CaImageInfo(rect, contentRect, url, isWebUrl, viewLevel, isRectOversize)
    }

    /**
     * The URL is parsed again on every access.
     */
    val urlAsUri: Uri
        get() = Uri.parse(url)
}

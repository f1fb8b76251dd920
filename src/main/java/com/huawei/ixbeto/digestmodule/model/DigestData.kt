/*
 * Immutable bundle of a digest's text, link and image fields; each defaults to an empty string, so
 * callers pass any subset by name.
 */
package com.huawei.ixbeto.digestmodule.model

data class DigestData(
        val title: String = "",
        val description: String = "",
        val packageName: String = "",
        val appName: String = "",
        val originHtmlUrl: String = "",
        val mhtPath: String = "",
        val imageLocalUri: String = "",
        val imageUrl: String = "",
        val shareUri: String = "",
        val extra: String = ""
)

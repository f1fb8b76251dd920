/*
 * Holds a result's link targets and reports whether it can be opened; the quick app entry plays no
 * part in that check.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DetailUrl(
    @SerializedName("deepLink") val deepLink: DeepLink?,
    @SerializedName("quickApp") val quickApp: QuickApp?,
    @SerializedName("webURL") val webUrl: String?
) : Serializable {

    companion object

    /**
     * 判断deeplink是否有效
     */
    private fun isDeepLinkValid(): Boolean {
        return null != deepLink?.url && deepLink.url.isNotBlank()
    }

    /**
     * 判断webUrl是否有效
     */
    private fun isWebUrlValid(): Boolean {
        return null != webUrl && webUrl.isNotBlank()
    }

    fun isValid(): Boolean {
        // True if either the deep link url or the web URL is non-blank; nulls or whitespace-only
        // values in both give false.
        return isDeepLinkValid() || isWebUrlValid()
    }

}

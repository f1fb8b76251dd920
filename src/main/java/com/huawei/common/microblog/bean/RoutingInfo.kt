/*
 * Gson-mapped routing choices for a post: deep link, quick app or web URL.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RoutingInfo(
    @SerializedName("deepLink")
    val deepLink: MicroBlogDeepLink?,

    @SerializedName("quickApp")
    val quickApp: MicroBlogQuickApp?,
    
    @SerializedName("webURL")
    val webUrl: String?
): Serializable {
    /**
     * True only when all three URLs are null or empty, so a single target is enough to make it
     * non-empty.
     */
    fun isEmpty(): Boolean {
        return quickApp?.url.isNullOrEmpty() && deepLink?.url.isNullOrEmpty() && webUrl.isNullOrEmpty()
    }

    companion object
}

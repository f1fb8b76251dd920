package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * FullSearchResult Bean Class
 *
 * 请求响应返回的内部result对象
 *
 */
data class FullSearchResult(
    @SerializedName("microblogInfos")
    val microBlogInfos: List<MicroBlogInfo>?,
    @SerializedName("slotsFillings")
    val slotFillings: List<DisplayContent>?,
    @SerializedName("moreInfo")
    val moreInfo: RoutingInfo?
) : Serializable

/*
 * Gathers three optional result lists from one response: full search results, hot topics read from
 * the hotTopics key, and promotion results left untyped as Any.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicroBlogDetail(
    @SerializedName(value = "fullSearchResults")
    val fullSearchResults: List<FullSearchResult>?,

    @SerializedName(value = "hotTopics")
    val hotTopicSearchResult: List<HotTopics>?,

    @SerializedName(value = "promotionQueryResults")
    val promotionQueryResults: List<Any>?,
) : Serializable

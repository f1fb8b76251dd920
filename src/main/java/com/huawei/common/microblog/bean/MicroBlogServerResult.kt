/*
 * Gson-mapped server reply for a microblog query; code comes from BasicResultBean. isResultValid
 * accepts it only with the success code and either a valid post in the first full-search entry or
 * a valid first hot topic.
 */
package com.huawei.common.microblog.bean

import app.log.Logger
import com.google.gson.annotations.SerializedName
import com.huawei.scanner.basicmodule.bean.SharedData
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import java.io.Serializable

data class MicroBlogServerResult(
    @SerializedName("result")
    val results: MicroBlogDetail?,
) : BasicResultBean(), Serializable, SharedData {
    companion object {
        const val RETURN_CODE_SUCCESS = "0000000000"
    }

    private fun isFullSearchResultValid(fullSearchResults: List<FullSearchResult>?): Boolean {
        fullSearchResults ?: return false
        val result = fullSearchResults.firstOrNull()?.microBlogInfos ?: return false
        // Every post of the first entry is scanned; null posts count as invalid.
        return result.any { it?.isDataValid() == true }
    }

    private fun isTopicResultValid(hotSearchResult: List<HotTopics>?): Boolean {
        hotSearchResult ?: return false
        // Only the first topic is checked; an empty list returns false.
        val result = hotSearchResult.firstOrNull() ?: return false
        return result.isDataValid()
    }

    fun isResultValid(tag: String): Boolean {
        if (code != RETURN_CODE_SUCCESS) {
            Logger.warn(tag, "server result invalid, code is: $code, return empty")
            return false
        }
        val resultList = results?.fullSearchResults
        val topicResult = results?.hotTopicSearchResult
        // Full-search results are checked first; the topic check runs only when they fail.
        return isFullSearchResultValid(resultList) || isTopicResultValid(topicResult)
    }

    override fun getDataClass(): Class<*> {
        return MicroBlogServerResult::class.java
    }
}

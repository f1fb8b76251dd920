package com.huawei.hag.abilitykit.proguard

import com.huawei.common.microblog.bean.MicroBlogServerResult

/**
 * Turns the hot news server answer into what the hot news action shows: the first full search
 * result's first slot value, else the first hot topic's title. The answer carries no promotion.
 */
class CardStateStore {
    fun convert(serverResult: MicroBlogServerResult): HotNewsResult {
        val detail = serverResult.results
        val content = detail?.fullSearchResults?.firstOrNull()?.slotFillings?.firstOrNull()?.slotValue
            ?: detail?.hotTopicSearchResult?.firstOrNull()?.title
        return HotNewsResult(content, null)
    }
}

package com.huawei.hag.abilitykit.proguard

import com.huawei.common.microblog.bean.MicroBlogServerResult

/**
 * The hot news (microblog) search: the famous entries that a keyword of the screen's text finds.
 */
interface HotNewsFetcher {
    suspend fun getFamousResult(keyword: String): MicroBlogServerResult?
}

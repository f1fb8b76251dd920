/*
 * Runs hot-news searches by keyword or by image lists through a MicroBlogApiWrapper taken from
 * Koin. Only responses whose code equals the success code are passed on. Any other response,
 * including a null one, is logged and turned into null, so callers only need to check for null.
 */
package com.huawei.ixbeto.microblog

import com.huawei.common.microblog.bean.MicroBlogServerResult
import com.huawei.hag.abilitykit.proguard.HotNewsFetcher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MicroBlogApiWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 热点信息获取实现类
 */
class HotNewsFetcherImpl : HotNewsFetcher, KoinComponent {

    /**
     * The wrapper is looked up on first use and then reused for every later search.
     */
    val apiLazy: Lazy<MicroBlogApiWrapper> = lazy { get<MicroBlogApiWrapper>() }

    fun getMicroBlogApi(): MicroBlogApiWrapper = apiLazy.value

    /**
     * 根据关键词获取热点信息
     * @param keyword 关键词
     */
    override suspend fun getFamousResult(keyword: String): MicroBlogServerResult? {
        val result = getMicroBlogApi()
            .searchByText(keyword)
        // A null response makes result?.code null, which also fails this check and returns null.
        if (result?.code != "0000000000") {
            Logger.warn(
                "HotNewsFetcherImpl",
                "server result by text search is invalid, code is: ${result?.code}, desc: ${result?.desc}"
            )
            return null
        }
        return result
    }

    /**
     * 根据图片搜索热点信息
     */
    suspend fun getFamousResult(
        imageList: List<String>,
        currentUrlList: List<String>
    ): MicroBlogServerResult? {
        val result = getMicroBlogApi()
            .searchByImage(imageList, currentUrlList)
        // Uses the same success-code rule as the keyword search, so a failure here also comes back
        // as null.
        if (result?.code != "0000000000") {
            Logger.warn("HotNewsFetcherImpl", "server result by image search is invalid, code is: ${result?.code}, desc: ${result?.desc}")
            return null
        }
        return result
    }
}

package com.huawei.hag.abilitykit.proguard

import com.huawei.common.microblog.bean.MicroBlogServerResult

/**
 * The micro blog (hot news) search: the entries that a keyword of the text, or pictures, find. No
 * file names the server's request for it, so there are none: both searches answer null (no hot
 * news).
 */
class MicroBlogApiWrapper {
    suspend fun searchByText(keyword: String): MicroBlogServerResult? = null

    suspend fun searchByImage(imageList: List<String>, currentUrlList: List<String>): MicroBlogServerResult? = null
}

package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.common.hagrequest.HagResponseBean

/**
 * Reads the text result's banner data out of a marketing response: the contents of all its
 * pages' columns, in the order the response gives them.
 */
class BannerDataProvider {
    fun parse(bean: HagResponseBean): MarketingData? {
        val contents = bean.pages.orEmpty().flatMap { page ->
            page.columns.orEmpty().flatMap { it.contents.orEmpty() }.map { BannerResponse.Content(it) }
        }
        return MarketingData(contents)
    }
}

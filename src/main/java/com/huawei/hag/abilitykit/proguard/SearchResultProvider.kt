package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData

/**
 * The searches related to a keyword, as the related search card shows them.
 */
interface SearchResultProvider {
    suspend fun provideCardData(keyword: String): RelatedSearchCardData?
}

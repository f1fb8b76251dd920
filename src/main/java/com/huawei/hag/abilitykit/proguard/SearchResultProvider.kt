package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData

/**
 * The searches related to a keyword, as the related search card shows them. No file names the
 * server that gives them, so there are none: provideCardData answers null (no related searches).
 */
class SearchResultProvider {
    suspend fun provideCardData(keyword: String): RelatedSearchCardData? = null
}

/*
 * Builds related-search card data for a text: it checks support and text length, fetches keywords
 * on the IO dispatcher with a 5-second limit, and hands the first non-blank keyword to a card
 * provider. The dependencies are injected lazily by Koin. The background job runs in the scope
 * given to the constructor. Source type "0" is reported for text that is too long, "2" when the
 * fetch times out, and "1" when no keyword comes back with an unexpected code.
 */
package com.huawei.ixbeto.textdetectmodule.cards.relatedsearch

import com.huawei.hag.abilitykit.proguard.KeyWordSource
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SearchResultProvider
import com.huawei.hag.abilitykit.proguard.SupportChecker
import kotlinx.coroutines.Dispatchers
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter.KeyWordNluReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RelatedSearchDataFetcher(private val coroutineScope: CoroutineScope) : KoinComponent {

    private val supportChecker by inject<SupportChecker>()

    private val cardDataProvider by inject<SearchResultProvider>()

    private val keyWordNluService by inject<KeyWordSource>()

    private val keyWordReporter by inject<KeyWordNluReporter>()

    private fun isTextTooLong(text: String): Boolean {
        // The check is strictly greater, so a text of exactly 5000 characters still goes on.
        return text.length > 5000
    }

    suspend fun getRelatedSearchData(
        text: String,
        bigData: String
    ): RelatedSearchCardData? {
        val startTime = System.currentTimeMillis()
        // 判断是否支持相关搜索
        if (!supportChecker.isSupported()) {
            Logger.info(TAG, "getRelatedSearchData not support related search")
            return null
        }
        if (isTextTooLong(text)) {
            Logger.info(TAG, "text is too long to send to cloud for analysis")
            keyWordReporter.reportSourceType("0")
            return null
        }
        // Fetch the keywords in the background and give up after 5 seconds
        val keyWordNluResponse = coroutineScope.async(context = Dispatchers.IO) {
            keyWordNluService.fetchKeyWords(text)
        }.let { queryTask ->
            withTimeoutOrNull(5000L) {
                queryTask.await()
            } ?: run {
                queryTask.cancel()
                null
            }
        }
        if (keyWordNluResponse == null) {
            Logger.info(TAG, "cloud connection meets time limitation")
            keyWordReporter.reportSourceType("2")
            return null
        }
        // All keywords are reported before any is picked, even when the list is null or empty.
        keyWordReporter.reportKeyWords(keyWordNluResponse.data()?.keyWords(), bigData)
        val keyWord = keyWordNluResponse.data()?.keyWords()?.firstOrNull()
        Logger.debug(TAG, "getRelatedSearchData keyWord: $keyWord")
        Logger.info(TAG, "getRelatedSearchData get keyWord cost: ${System.currentTimeMillis() - startTime}")
        // A blank first keyword counts as none, and later keywords are not tried.
        return if (keyWord != null && keyWord.isBlank().not()) {
            keyWordReporter.reportKeyWord(keyWord, bigData)
            cardDataProvider.provideCardData(keyWord)
        } else {
            // When there is no usable keyword, a reason is reported only if the code differs from
            // this fixed value; otherwise null is returned without a report.
            if (keyWordNluResponse.code != "0000000000") {
                Logger.info(TAG, "cloud returns exceptional response")
                keyWordReporter.reportSourceType("1")
            }
            null
        }.also {
            Logger.info(TAG, "getRelatedSearchData total cost time: ${System.currentTimeMillis() - startTime}")
        }
    }

    companion object {
        private const val TAG = "RelatedSearchDataFetcher"
    }
}

/*
 * Finds a product marker string in clipboard text, or in each entry of a JSON list of content
 * sensor items, by matching regex rules. Two rule lists are loaded once from TaokoulingRuleHelper
 * on first use. The tkl rules take priority, and hot-words rules count only when they find
 * nothing. The result is a MarkedProductInfo flagged by which list matched. For sensor data, each
 * item with content is matched in its own async job on the injected scope, and the results are
 * awaited in input order.
 */
package com.huawei.taokoulingrule.productInfo

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.huawei.hag.abilitykit.proguard.ContentSensorItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.hag.abilitykit.proguard.RuleValidator
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProductInfoMatcher : KoinComponent {

    /**
     * The async jobs run in this injected scope rather than the caller's. They are not children of
     * the caller, so cancelling the caller stops the await but not the jobs.
     */
    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    /**
     * Both lists are read on first use and then kept for the life of this instance; later changes
     * to the local rules are not picked up. Kotlin's default lazy is synchronized, so concurrent
     * async jobs trigger only one load.
     */
    private val tklRules: List<String> by lazy { get<TaokoulingRuleHelper>().loadLocalTklRule() }
    private val hotWordsRules: List<String> by lazy { get<TaokoulingRuleHelper>().loadLocalHotWordsRule() }

    /**
     * The anonymous-style subclass keeps the generic type List<ContentSensorItem> at runtime, so
     * Gson builds ContentSensorItem elements rather than maps.
     */
    private class ProductInfoListTypeToken : TypeToken<List<ContentSensorItem>>()

    /**
     * A null or empty result from Gson becomes an empty list. Malformed JSON throws
     * JsonSyntaxException, which is not caught here.
     */
    private fun parseContentSensorData(contentSensorOriginData: String): List<ContentSensorItem> {
        val listType = ProductInfoListTypeToken().type
        val contentSensorData: List<ContentSensorItem>? =
            GsonBuilder().create().fromJson(contentSensorOriginData, listType)
        return if (contentSensorData.isNullOrEmpty()) {
            Logger.w(TAG, "parseTaobaoData CS getdata null")
            emptyList()
        } else {
            contentSensorData.toList()
        }
    }

    private fun matchHotWords(
        hotWordsText: String
    ): String = matchFirstRule(hotWordsRules, hotWordsText)

    /**
     * Hot-words matching runs only when the tkl rules find nothing. Null content, or no match in
     * either list, gives a default MarkedProductInfo.
     */
    private fun getMarkProductInfo(contentSensorItem: ContentSensorItem): MarkedProductInfo {
        Logger.d(TAG, "getMarkProductInfo, content: ${contentSensorItem.content}")
        val productText = contentSensorItem.content
        if (productText != null) {
            val tklOldRule = matchTklRule(productText)
            if (tklOldRule.isNotEmpty()) {
                return MarkedProductInfo(tklOldRule, true, false)
            } else {
                val hotWords = matchHotWords(productText)
                if (hotWords.isNotEmpty()) {
                    return MarkedProductInfo(hotWords, false, true)
                }
            }
        }

        return MarkedProductInfo()
    }

    private suspend fun getMarkProductInfos(
        contentSensorList: List<ContentSensorItem>
    ): List<MarkedProductInfo> {
        Logger.i(TAG, "getMarkProductInfos begin.")
        val deferredResults = mutableListOf<Deferred<MarkedProductInfo>>()
        // Items with null or empty content are skipped, so the returned list can be shorter than
        // the input and positions need not line up.
        contentSensorList.forEach { contentSensorItem ->
            if (!contentSensorItem.content.isNullOrEmpty()) {
                val deferredResult = coroutineScope.async {
                    getMarkProductInfo(contentSensorItem)
                }
                deferredResults.add(deferredResult)
            }
        }
        return deferredResults.awaitAll()
    }

    /**
     * Collects the first match of each valid rule, then picks the one that appears earliest in the
     * text. The position comes from indexOf of the matched string, which is its first occurrence.
     * For example, rules ["b+", "a"] on "cab" match "b" at 2 and "a" at 1, so "a" is returned. The
     * strict comparison keeps the earlier rule when positions tie.
     */
    fun matchEarliestRule(rules: List<String>, tklText: String): String {
        val matchedExpressList = mutableListOf<String>()
        rules.forEach { tklRule ->
            if (!RuleValidator.isValid(tklRule)) {
                Logger.w(TAG, "cuttent rule is not valid.")
                return@forEach
            }
            // A new Regex is compiled for each rule on every call.
            val matchText = Regex(tklRule).find(tklText)?.value
            matchText?.let {
                matchedExpressList.add(it)
            }
        }

        if (matchedExpressList.isEmpty()) {
            return ""
        } else if (matchedExpressList.size == 1) {
            return matchedExpressList[0]
        } else {
            Logger.i(TAG, "matchedExpressResult is not empty")
            var earliestIndex = tklText.length
            var matchedContent = ""
            // Determine which expression is the earliest
            matchedExpressList.forEach { expression ->
                val index = tklText.indexOf(expression)
                if (index in 0 until earliestIndex) {
                    earliestIndex = index
                    matchedContent = expression
                }
            }
            Logger.i(TAG, "matchedExpressContent complete")
            return matchedContent
        }
    }

    /**
     * Returns the first match in rule order, not the earliest in the text. An empty result means
     * no valid rule matched.
     */
    fun matchFirstRule(rules: List<String>, tklText: String): String {
        rules.forEach { tklRule ->
            if (!RuleValidator.isValid(tklRule)) {
                Logger.w(TAG, "cuttent rule is not valid.")
                return@forEach
            }
            val matchText = Regex(tklRule).find(tklText)?.value
            if (matchText != null) {
                return matchText
            }
        }
        return ""
    }

    private fun matchTklRule(tklText: String): String = matchFirstRule(tklRules, tklText)

    /**
     * Empty input gives an empty list. Any other input gives exactly one entry, which is the
     * default MarkedProductInfo when nothing matches. Both rule lists are evaluated here even when
     * tkl matches.
     */
    fun parseClipText(
        clipText: String
    ): List<MarkedProductInfo> {
        val productInfoList = mutableListOf<MarkedProductInfo>()
        if (clipText.isNotEmpty()) {
            var productInfo = MarkedProductInfo()
            val tklText = matchTklRule(clipText)
            val hotWordsText = matchHotWords(clipText)
            if ( tklText.isNotEmpty() ) {
                productInfo = MarkedProductInfo(tklText, true, false)
            } else if (hotWordsText.isNotEmpty()) {
                productInfo = MarkedProductInfo(hotWordsText, false, true)
            }
            productInfoList.add(productInfo)
        }
        return productInfoList
    }

    suspend fun parseProductInfoTextDataForCard(
        originProductInfoTextData: String
    ): List<MarkedProductInfo> {
        // Parsing runs on the caller's dispatcher, and only the matching below switches to IO.
        val productInfoData = parseContentSensorData(originProductInfoTextData)
        Logger.d(TAG, "parseHotWordsTextData originData from CS is $originProductInfoTextData")

        val markProductInfoText = withContext(Dispatchers.IO) {
            getMarkProductInfos(productInfoData)
        }
        Logger.d(TAG, "parseHotWordsTextData result is $markProductInfoText")
        return markProductInfoText
    }

    private companion object {
        private const val TAG = "ProductInfoMatcher"
    }
}

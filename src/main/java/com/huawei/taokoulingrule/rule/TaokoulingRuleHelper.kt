/*
 * Keeps two lists of text-matching patterns, tkl rules and hot-words rules, as JSON strings in
 * shared preferences and refreshes them on demand. updateProductRule first asks RuleCache and the
 * network state for permission and marks the update. It then reads both lists from IdsDataFetcher,
 * falling back to fetchProductRules when either is missing. fetchProductRules is a timed
 * CommodityRuleRequest call that also reports rule validity to CaInfoHolder. isProductRulesExpired
 * reads the same two preference keys together with RuleCache to decide whether a refresh is due.
 */
package com.huawei.taokoulingrule.rule

import com.huawei.hag.abilitykit.proguard.CaInfoHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RuleResult
import com.huawei.hag.abilitykit.proguard.RuleCache
import com.huawei.ixbeto.hitouchcommon.common.ids.IdsDataFetcher
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.hitouchcommon.common.util.TklUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.taokoulingrule.commodityrule.CommodityRuleRequest
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * taokouling rule helper
 */
class TaokoulingRuleHelper : KoinComponent {
    /**
     * Returns the list only when it is non-empty and its first entry is non-empty; for example
     * ["", "x"] yields an empty list, because only element 0 is checked.
     */
    private fun getTklRules(merchandiseRule: RuleResult): List<String> {
        return if (merchandiseRule.tklRules.rules.isEmpty() ||
            merchandiseRule.tklRules.rules[0].length <= 0
        ) {
            Logger.error(TAG, "Tkl Rule is empty")
            emptyList()
        } else {
            merchandiseRule.tklRules.rules
        }
    }

    /**
     * Applies the same first-entry check as getTklRules to the hot-words list, so a blank first
     * entry discards the whole list.
     */
    private fun getHotWordsRules(merchandiseRule: RuleResult): List<String> {
        return if (merchandiseRule.hotWordsRules.rules.isEmpty() ||
            merchandiseRule.hotWordsRules.rules[0].length <= 0
        ) {
            Logger.error(TAG, "Hot Words Rule is empty")
            emptyList()
        } else {
            merchandiseRule.hotWordsRules.rules
        }
    }

    /**
     * Returns without changes when RuleCache refuses or no network is available, so stored rules
     * stay as they were.
     */
    suspend fun updateProductRule() {
        Logger.info(TAG, "updateProductRule")
        val ruleCache by inject<RuleCache>()
        if (!ruleCache.canUpdate() || !NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
            Logger.info(TAG, "There is no permit to update rules")
            return
        }
        // Both calls run before any fetch, so they still happen when the fetch below times out and
        // the method returns early.
        ruleCache.prepareUpdate()
        ruleCache.recordUpdate()
        val fetcher by inject<IdsDataFetcher> { parametersOf(BaseAppUtil.getContext()) }
        fetcher.idsFetcherInit()
        var taokoulingRule = fetcher.getIdsRule("shareCodePatterns")
        var productRule = fetcher.getIdsRule("hotWordsPatterns")
        // If either IDS list is missing, both lists are replaced by the fetched result, including
        // the one IDS did return.
        if (taokoulingRule.isNullOrEmpty() || productRule.isNullOrEmpty()) {
            Logger.info(TAG, "updateProductRule, rule is empty")
            val latestRule = fetchProductRules()
            // A null result means the 5000 ms limit in fetchProductRules elapsed, and nothing is
            // stored.
            if (latestRule == null) {
                Logger.error(TAG, "updateProductRule timeout")
                return
            }
            taokoulingRule = getTklRules(latestRule)
            productRule = getHotWordsRules(latestRule)
        }

        // Each list is written on its own, so an empty list leaves that key's previously stored
        // value untouched.
        if (taokoulingRule.isNullOrEmpty().not()) {
            val ruleStr = GsonUtils.toJson(taokoulingRule)
            DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).storePrefString(
                "taobao_pattern_rule", ruleStr
            )
        } else {
            Logger.info(TAG, "taokoulingRule is empty")
        }
        if (productRule.isNullOrEmpty().not()) {
            val ruleStr = GsonUtils.toJson(productRule)
            DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).storePrefString(
                "hot_words_pattern_rule", ruleStr
            )
        } else {
            Logger.info(TAG, "productRule is empty")
        }
    }

    fun loadLocalTklRule(): List<String> {
        Logger.info(TAG, "getLocalTklRule")
        return TklUtil.getLocalTklRule()
    }

    fun loadLocalHotWordsRule(): List<String> {
        Logger.info(TAG, "getLocalHotWordsRule")
        return TklUtil.getLocalHotWordsRule()
    }

    /**
     * withTimeoutOrNull cancels the request and the validity report if they take longer than
     * taokeTimeOut, and the method then returns null.
     */
    private suspend fun fetchProductRules(): RuleResult? =
        withTimeoutOrNull(taokeTimeOut) {
            Logger.info(TAG, "request latest product rules")
            val commodityRuleRequest = get<CommodityRuleRequest>()
            val productRule = commodityRuleRequest.requestMerchandiseRule()
            val caInfoHolderRules = get<CaInfoHolder>()
            // Validity here only checks that each list is non-empty, which is looser than
            // getTklRules, where a blank first entry also rejects the list.
            caInfoHolderRules.reportRuleValidity(isTklRuleValid(productRule), isHotWordsRuleValid(productRule))
            Logger.debug(TAG, "initPatternRule tklRules pattern is " + productRule.tklRules.rules)
            Logger.debug(TAG, "initPatternRule hotWordsRules pattern is " + productRule.hotWordsRules.rules)
            productRule
        }

    private fun isTklRuleValid(productRule: RuleResult?): Boolean {
        return (productRule != null) && !productRule.tklRules.rules.isEmpty()
    }

    private fun isHotWordsRuleValid(productRule: RuleResult?): Boolean {
        return (productRule != null) && !productRule.hotWordsRules.rules.isEmpty()
    }

    /**
     * Missing stored rules count as expired regardless of RuleCache, so this returns true until
     * both keys have been written.
     */
    fun isProductRulesExpired(): Boolean {
        val tklRule =
            DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext())
                .getPrefString("taobao_pattern_rule", "")
        val hotWordsRule = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext())
            .getPrefString("hot_words_pattern_rule", "")
        if (tklRule.isNullOrEmpty() || hotWordsRule.isNullOrEmpty()) {
            Logger.info(TAG, "tklRule or hotWordsRule is empty, isProductRulesExpired: true")
            return true
        }
        // RuleCache decides expiry only after both preference strings are known to be present.
        val isExpired = inject<RuleCache>().value.isExpired()
        if (isExpired) {
            Logger.info(TAG, "isProductRulesExpired: true")
        } else {
            Logger.info(TAG, "isProductRulesExpired: false")
        }
        return isExpired
    }

    companion object {
        private const val TAG = "TaokoulingRuleHelper"
        /**
         * Time limit for fetchProductRules, in milliseconds.
         */
        private const val taokeTimeOut = 5000L
    }
}

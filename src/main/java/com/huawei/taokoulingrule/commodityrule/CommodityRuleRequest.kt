/*
 * Builds a JSON request carrying the device UUID and a fixed category, sends it through the
 * CloudRequestService taken from Koin, and turns the reply into a RuleResult.
 * requestMerchandiseRule is the only public entry point: it calls buildRequestBody, awaits the
 * cloud call, then hands any non-null response to parseRules. parseRules copies the rule lists and
 * texts of the two response sections into the matching parts of a fresh RuleResult.
 */
package com.huawei.taokoulingrule.commodityrule

import com.google.gson.Gson
import com.huawei.hag.abilitykit.proguard.CloudRequestService
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RuleResponse
import com.huawei.hag.abilitykit.proguard.RuleResult
import app.report2.ReportRequestUtil
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * request commodity rule
 */
class CommodityRuleRequest : KoinComponent {
    companion object {
        private const val TAG = "CommodityRuleRequest"
        private const val CATEGORY_KEY = "category"
        private const val CATEGORY_VALUE = "taoKouLingAndProductRuleQuery"
    }

    /**
     * Any null section, content or list falls back to RuleResult's defaults, and null items inside
     * a list are dropped, so [a, null, b] adds two rules. The warnings check the raw lists, so a
     * list holding only nulls adds nothing and logs no warning.
     */
    private fun parseRules(response: RuleResponse): RuleResult {
        val tklRule = response.tklSection?.content?.rules // 第一个规则字段
        val tklText = response.tklSection?.content?.text // 第一个规则字段
        val hotWordsRules = response.hotWordsSection?.content?.rules // 第二个规则字段
        val hotWordsText = response.hotWordsSection?.content?.text // 第二个规则字段
        val ruleResult = RuleResult()
        tklRule?.forEach {
            it?.let { item ->
                ruleResult.tklRules.rules.add(item)
            }
        }
        // Text is set only when present, so a missing text keeps RuleResult's default instead of
        // being replaced by null.
        if (tklText != null) {
            ruleResult.tklRules.text = tklText
        }
        hotWordsRules?.forEach {
            it?.let { item ->
                ruleResult.hotWordsRules.rules.add(item)
            }
        }
        if (hotWordsText != null) {
            ruleResult.hotWordsRules.text = hotWordsText
        }
        if (tklRule.isNullOrEmpty()) {
            Logger.w(TAG, "tklRule is empty")
        }
        if (hotWordsRules.isNullOrEmpty()) {
            Logger.w(TAG, "hotWordsRules is empty")
        }
        return ruleResult
    }

    private fun buildRequestBody(): RequestBody {
        // The category entry is added to the common parameters after they are built, so it
        // replaces any value already stored under that key.
        val requestMap = ReportRequestUtil.createParams(OsInfoUtil.getUuid()).apply {
            put(CATEGORY_KEY, CATEGORY_VALUE)
        }
        val jsonRequest = Gson().toJson(requestMap)
        return RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest)
    }

    suspend fun requestMerchandiseRule(): RuleResult {
        val cloudRequestService = get<CloudRequestService>()
        val requestBody = buildRequestBody()
        val responseBean = cloudRequestService.requestForCloudResultWithPki(requestBody)
        // The return inside run leaves requestMerchandiseRule itself. A failed call therefore
        // yields an empty RuleResult, which callers cannot tell apart from a reply that holds no
        // rules.
        val ruleResponse = responseBean ?: run {
            Logger.w(TAG, "requestPatternRuleResult failed data is null")
            return RuleResult()
        }
        val ruleResult = parseRules(ruleResponse)
        // The return code is only logged and never checked, so rules are parsed whatever code the
        // server sends.
        Logger.i(TAG, "requestPatternRuleResult retCode is ${ruleResponse.code}")
        return ruleResult
    }
}

/*
 * Provides the rule strings used to detect express text and keeps a stored copy of them current.
 * getExpressRules prefers locally stored rules and otherwise uses the bundled defaults.
 * getProductRules fetches the "express" scene rules through the feature updater within ten
 * seconds. isProductRulesExpired checks the stored preference and the update manager's expiry.
 * updateProductRule runs only when the manager allows it and the network is up, and saves the
 * fetched rules as JSON under "express_pattern_rule".
 */
package com.huawei.ixbeto.taokouling.express.rule

import com.huawei.hag.abilitykit.proguard.DefaultExpressRules
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.hag.abilitykit.proguard.FeatureRuleUpdater
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RuleUpdateManager
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.hitouchcommon.common.util.TklUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ExpressRuleHelper : KoinComponent {
    /**
     * Loaded once per helper; used whenever a source yields no rules.
     */
    private val defaultRules: List<String> = DefaultExpressRules().getRules()

    fun getExpressRules(): List<String> {
        Logger.info("ExpressRuleHelper", "getLocalExpressRule")
        val localExpressRule = TklUtil.getLocalExpressRule()
        return if (localExpressRule.isEmpty()) defaultRules else localExpressRule
    }

    // Returns null when loading the rules takes longer than 10 seconds.
    suspend fun getProductRules(): List<String>? = withTimeoutOrNull(10000L) {
        val featureRuleUpdater: FeatureRuleUpdater by inject()
        // The scene is set on the class, not the injected instance, before updateAllList runs.
        FeatureRuleUpdater.setScene("express")
        if (!featureRuleUpdater.updateAllList()) {
            Logger.info("ExpressRuleHelper", "updateAllList false")
            // A failed update still yields the defaults, so null comes only from the timeout.
            return@withTimeoutOrNull defaultRules
        }
        val rules = get<FeatureConfigReader>().getFeatureRuleList("expressRules")
        if (rules.isEmpty()) defaultRules else rules
    }

    fun isProductRulesExpired(): Boolean {
        val context = BaseAppUtil.getContext()
        val prefString = DefaultSharedPreferencesManager.getInstance(context).getPrefString("express_pattern_rule", "")
        // Only an empty string counts as missing here; a null value falls through to the expiry
        // check.
        if (prefString != null && prefString.isEmpty()) {
            Logger.info("ExpressRuleHelper", "tklRule or hotWordsRule is empty, isProductRulesExpired: true")
            return true
        }
        val expiryRuleManager: RuleUpdateManager by inject()
        if (expiryRuleManager.isExpired()) {
            Logger.info("ExpressRuleHelper", "isProductRulesExpired: true")
            return true
        }
        Logger.info("ExpressRuleHelper", "isProductRulesExpired: false")
        return false
    }

    suspend fun updateProductRule() {
        val updateRuleManager: RuleUpdateManager by inject()
        if (!updateRuleManager.canUpdate() || !NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
            Logger.info("ExpressRuleHelper", "There is no permit to update rules")
            return
        }
        // Both calls run before the fetch, so the attempt is recorded even if the fetch times out
        // or falls back to defaults.
        updateRuleManager.prepareUpdate()
        updateRuleManager.recordUpdate()
        // On timeout the defaults are stored in place of fetched rules.
        val rules = getProductRules() ?: DefaultExpressRules().getRules()
        // getProductRules returns an empty list only if the defaults are empty, so only then is
        // the else branch reached.
        if (rules.isNotEmpty()) {
            val json = GsonUtils.toJson(rules)
            val context = BaseAppUtil.getContext()
            DefaultSharedPreferencesManager.getInstance(context).storePrefString("express_pattern_rule", json)
        } else {
            Logger.info("ExpressRuleHelper", "expressRule is empty")
        }
    }
}

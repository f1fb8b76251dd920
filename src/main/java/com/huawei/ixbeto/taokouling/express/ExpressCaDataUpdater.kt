/*
 * Supplies the express keys, log tag and CA client to the shared product updater, and refreshes
 * the stored express pattern rules from the feature configuration. updateRule reads the rule list
 * under the feature key and saves it as one JSON string in the default shared preferences.
 */
package com.huawei.ixbeto.taokouling.express

import com.huawei.hag.abilitykit.proguard.CaClient
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import com.huawei.ixbeto.taokouling.express.expressCaclient.ExPressProductCaClient
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExpressCaDataUpdater : ProductCaDataUpdater(), KoinComponent {
    override fun getFeatureKey(): String = "expressRules"
    override fun getPreferenceKey(): String = "express_direct_recommend"
    override fun getLogTag(): String = "ExPressCaDataUpdater"
    override fun getCaClient(): CaClient {
        // Resolved from Koin on every access
        val expressCaClient: ExPressProductCaClient by inject()
        return expressCaClient
    }

    override suspend fun updateRule() {
        val ruleList = featureConfigReader.getFeatureRuleList(getFeatureKey())
        // With an empty list nothing is written, so any previously stored rules stay in place and
        // only a log line is emitted.
        if (!ruleList.isEmpty()) {
            val rules = GsonUtils.toJson(ruleList)
            // The rules go under their own preference key, separate from the key returned by
            // getPreferenceKey().
            DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).storePrefString(
                "express_pattern_rule", rules
            )
        } else {
            Logger.i(getLogTag(), "expressRule is empty")
        }
    }
}

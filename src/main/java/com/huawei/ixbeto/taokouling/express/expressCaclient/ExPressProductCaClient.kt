/*
 * Registers an awareness fence carrying the express rules held by ExpressRuleHelper, under a fixed
 * identifier. registerCaWithUpdateData refreshes the rules first if they have expired, then reads
 * the local copy. It registers the fence only when that copy is non-empty. unregisterCaFence
 * removes the fence by the same identifier.
 */
package com.huawei.ixbeto.taokouling.express.expressCaclient

import com.huawei.hag.abilitykit.proguard.CaClient
import app.log.Logger
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.ixbeto.taokouling.express.rule.ExpressRuleHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ExPressProductCaClient : ExpressContentAwarenessClient(), CaClient, KoinComponent {
    /**
     * Resolved through Koin on first access, so ExpressRuleHelper must be registered before any
     * rule method runs.
     */
    val expressRuleHelper: ExpressRuleHelper by lazy { get<ExpressRuleHelper>() }

    /**
     * The same string tags the fence at registration and selects it at removal, so changing it
     * orphans already registered fences.
     */
    override val identifier: String
        get() = "ixbetoExpressIdentifier"

    override fun unregisterCaFence(registerSuccess: Boolean) {
        Logger.info("ExPressProductCaClient", "unRegisterCaFence")
        // Removal is requested whatever registerSuccess says; the outcome is only logged by the
        // listener.
        get<AwarenessManager>().unregisterFence(identifier, createUnregisterListener())
    }

    public override suspend fun registerCaWithUpdateData() {
        // The refresh runs before getLocalTklRules, so the fence is built from updated rules
        // whenever they had expired.
        if (expressRuleHelper.isProductRulesExpired()) {
            expressRuleHelper.updateProductRule()
        }
        val localTklRule: Array<String> = getLocalTklRules()
        // An empty rule list registers nothing and only logs a warning.
        if (localTklRule.isNotEmpty()) {
            registerCaFence(localTklRule)
        } else {
            Logger.warn("ExPressProductCaClient", "expressRule is empty")
        }
    }

    fun getLocalTklRules(): Array<String> {
        Logger.info("ExPressProductCaClient", "getTklRule from local")
        return expressRuleHelper.getExpressRules().toTypedArray()
    }
}

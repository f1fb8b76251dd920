package com.huawei.ixbeto.taokouling.di

import com.huawei.taokoulingrule.commodityrule.CommodityRuleRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CommodityRuleRequest factory.
 */
object TklConfigReaderFactory : Function2<Scope, ParametersHolder, CommodityRuleRequest> {
    /**
     * Return type is inferred as CommodityRuleRequest; each invocation creates a new instance.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = CommodityRuleRequest()
}

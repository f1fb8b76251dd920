package com.huawei.ixbeto.taokouling.di

import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TaokoulingRuleHelper factory.
 */
object TaokoulingHandlerFactory : Function2<Scope, ParametersHolder, TaokoulingRuleHelper> {
    /**
     * Builds a new TaokoulingRuleHelper on each call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TaokoulingRuleHelper = TaokoulingRuleHelper()
}

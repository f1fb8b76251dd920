package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.TklRuleEngine
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklRuleEngine factory.
 */
object TklRuleEngineFactory : Function2<Scope, ParametersHolder, TklRuleEngine> {
    /**
     * Builds a new TklRuleEngine on each call, ignoring the scope and parameters.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklRuleEngine()
}

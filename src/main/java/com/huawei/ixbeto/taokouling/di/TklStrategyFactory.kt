package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.RuleCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RuleCache factory.
 */
object TklStrategyFactory : Function2<Scope, ParametersHolder, RuleCache> {
    /**
     * Each call yields a new RuleCache; nothing is resolved from the scope.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = RuleCache()
}

package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.TklStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklStrategy factory.
 */
object TklStrategyFactory : Function2<Scope, ParametersHolder, TklStrategy> {
    /**
     * Each call yields a new TklStrategy; nothing is resolved from the scope.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklStrategy()
}

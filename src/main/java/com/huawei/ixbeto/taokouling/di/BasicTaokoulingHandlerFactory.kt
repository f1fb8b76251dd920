package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.TaokoulingHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * BasicTaokoulingHandler factory
 */
object BasicTaokoulingHandlerFactory : Function2<Scope, ParametersHolder, TaokoulingHelper> {
    /**
     * Yields the TaokoulingHelper that records shown and clicked products; like TaokoulingHandlerFactory it constructs
     * a fresh instance with no dependencies.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TaokoulingHelper = TaokoulingHelper()
}

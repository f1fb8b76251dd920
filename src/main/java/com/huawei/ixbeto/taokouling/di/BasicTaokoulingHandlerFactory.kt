package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.BasicTaokoulingHandler
import com.huawei.hag.abilitykit.proguard.TaokoulingHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * BasicTaokoulingHandler factory
 */
object BasicTaokoulingHandlerFactory : Function2<Scope, ParametersHolder, TaokoulingHandler> {
    /**
     * Same interface as TaokoulingHandlerFactory but yields BasicTaokoulingHandler; both construct
     * a fresh instance with no dependencies.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TaokoulingHandler = BasicTaokoulingHandler()
}

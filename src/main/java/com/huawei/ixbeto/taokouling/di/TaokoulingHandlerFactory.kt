package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.RuleTaokoulingHandler
import com.huawei.hag.abilitykit.proguard.TaokoulingHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RuleTaokoulingHandler factory.
 */
object TaokoulingHandlerFactory : Function2<Scope, ParametersHolder, TaokoulingHandler> {
    /**
     * Builds a new RuleTaokoulingHandler on each call, exposed only through the TaokoulingHandler
     * interface type.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TaokoulingHandler = RuleTaokoulingHandler()
}

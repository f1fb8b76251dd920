package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores the scope and parameters; every call returns a fresh BubbleHandlerImpl typed as
 * BubbleHandler.
 */
object DefaultBubbleHandlerFactory : Function2<Scope, ParametersHolder, BubbleHandler> {
    override fun invoke(scope: Scope, holder: ParametersHolder): BubbleHandler = BubbleHandlerImpl()
}

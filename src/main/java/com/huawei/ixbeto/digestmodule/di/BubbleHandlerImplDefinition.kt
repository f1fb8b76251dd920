/*
 * Koin definition that ignores its scope and parameters; each invocation constructs a new
 * BubbleHandlerImpl, which callers see only as the BubbleHandler type.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BubbleHandlerImplDefinition : Function2<Scope, ParametersHolder, BubbleHandler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BubbleHandler {
        return BubbleHandlerImpl()
    }
}

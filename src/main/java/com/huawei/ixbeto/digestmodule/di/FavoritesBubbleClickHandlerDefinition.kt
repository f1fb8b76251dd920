/*
 * Koin definition binding BubbleClickHandler to FavoritesBubbleClickHandler; every invocation
 * constructs a new handler and leaves the scope and injection parameters unused.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleClickHandler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FavoritesBubbleClickHandlerDefinition : Function2<Scope, ParametersHolder, BubbleClickHandler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BubbleClickHandler {
        return FavoritesBubbleClickHandler()
    }
}

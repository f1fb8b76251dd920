/*
 * Gives Koin a factory that builds a new CardDismissHandler on every invocation and ignores both
 * the scope and any passed parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardDismissHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardDismissHandlerFactory : Function2<Scope, ParametersHolder, CardDismissHandler> {
    override fun invoke(scope: Scope, holder: ParametersHolder): CardDismissHandler {
        return CardDismissHandler()
    }
}

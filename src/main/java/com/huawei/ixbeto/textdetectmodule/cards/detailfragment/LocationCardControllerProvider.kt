/*
 * Fetches a LocationCardController from Koin on each invoke and returns it typed as Any, leaving
 * the cast to the caller.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.LocationCardController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class LocationCardControllerProvider(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<Any> {
    override fun invoke(): Any {
        // A KoinScopeComponent resolves within its own scope; any other KoinComponent falls back
        // to the global root scope.
        val scope: Scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The qualifier selects among definitions of the type, and a null parameters supplier
        // passes no injection parameters.
        return scope.get(LocationCardController::class, this.qualifier, this.parameters)
    }
}

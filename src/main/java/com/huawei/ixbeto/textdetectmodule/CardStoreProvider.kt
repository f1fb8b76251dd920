/*
 * Works as a zero-argument function, so callers get a CardStore only when they invoke it, and
 * every call repeats the Koin lookup.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.CardStore

/**
 * Resolves the CardStore from the component's own scope, or from the root scope.
 */
internal class CardStoreProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> CardStore {
    override fun invoke(): CardStore {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // If no definition is registered for this type, Koin throws rather than returning null.
        return scope.get(CardStore::class,
                qualifier,
                parameters)
    }
}

/*
 * Fetches a CardUrlResolver from Koin on each invoke and returns it typed as Any, so the caller
 * must cast it.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class CardUrlResolverProvider(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<Any> {
    override fun invoke(): Any {
        // A KoinScopeComponent resolves from its own scope; any other KoinComponent uses the
        // global root scope.
        val scope: Scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The qualifier picks among definitions, and a null parameters supplier passes no
        // injection parameters.
        return scope.get(CardUrlResolver::class, this.qualifier, this.parameters)
    }
}

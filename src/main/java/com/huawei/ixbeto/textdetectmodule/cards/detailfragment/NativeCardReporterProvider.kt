/*
 * Fetches a NativeCardReporter from Koin on each invoke and returns it typed as Any, so the caller
 * must cast it.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class NativeCardReporterProvider(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<Any> {
    override fun invoke(): Any {
        // A KoinScopeComponent resolves within its own scope; any other KoinComponent falls back
        // to the global root scope.
        val scope: Scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The qualifier selects among definitions of the type, and a null parameters supplier
        // passes no injection parameters.
        return scope.get(NativeCardReporter::class, this.qualifier, this.parameters)
    }
}

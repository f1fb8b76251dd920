/*
 * Resolves a CoroutineScope from Koin on every call, using the given qualifier and parameter
 * factory, and returns it typed as Any to fit a () -> Any provider.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class InjectCoroutineScope(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        return component.let {
            // A scope-aware component resolves from its own scope; any other component falls back
            // to the global root scope.
            val scope: Scope =
                (it as? KoinScopeComponent)?.scope ?: it.getKoin().scopeRegistry.rootScope
            return@invoke scope.get<CoroutineScope>(parameters = parameters, qualifier = qualifier)
        }
    }
}

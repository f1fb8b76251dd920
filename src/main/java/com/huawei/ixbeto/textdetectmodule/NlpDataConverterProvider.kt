/*
 * Defers resolving NlpDataConverter until invoked, so the holder can pass this object wherever a
 * () -> NlpDataConverter is expected; each call does its own lookup.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the NlpDataConverter from the component's own scope, or from the root scope.
 */
@OptIn(KoinInternalApi::class)
internal class NlpDataConverterProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> NlpDataConverter {
    override fun invoke(): NlpDataConverter {
        // The scope check runs on every call, so the scope is read at lookup time, not when the
        // provider is built.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(NlpDataConverter::class,
                qualifier,
                parameters)
    }
}

/*
 * Works as a function object that looks up an NlpDataConverter from Koin each time it is called,
 * with the given qualifier and parameters, so a caller can hold this in place of the converter
 * itself.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class NlpDataConverterInjection(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> NlpDataConverter {

    /**
     * A component that is a KoinScopeComponent is resolved in its own scope, and any other
     * component in the root scope. Each call does a new lookup and does not cache the result.
     */
    override fun invoke(): NlpDataConverter =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(NlpDataConverter::class, qualifier, parameters)

}

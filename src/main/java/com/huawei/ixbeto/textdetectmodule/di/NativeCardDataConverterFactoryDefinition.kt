/*
 * Koin definition that creates a NativeCardDataConverterFactory through its no-argument
 * constructor, so no injection parameters are needed.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NativeCardDataConverterFactoryDefinition : Function2<Scope, ParametersHolder, NativeCardDataConverterFactory> {
    /**
     * A new factory is returned on every invocation, and how often that happens depends on the
     * registration.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): NativeCardDataConverterFactory = NativeCardDataConverterFactory()
}

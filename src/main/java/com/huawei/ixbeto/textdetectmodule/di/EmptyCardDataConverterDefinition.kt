/*
 * Koin definition for EmptyCardDataConverter, which is created without injection parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.EmptyCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmptyCardDataConverterDefinition : Function2<Scope, ParametersHolder, EmptyCardDataConverter> {
    /**
     * A new converter comes from each invocation, and its sharing is governed by how the
     * definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): EmptyCardDataConverter = EmptyCardDataConverter()
}

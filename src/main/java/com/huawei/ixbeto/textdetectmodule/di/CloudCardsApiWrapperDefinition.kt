/*
 * Koin definition that produces a CloudCardsApiWrapper with its no-argument constructor, so
 * callers resolve it without supplying any parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsApiWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudCardsApiWrapperDefinition : Function2<Scope, ParametersHolder, CloudCardsApiWrapper> {
    /**
     * Each invocation creates a fresh wrapper, and how often that happens is decided where the
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsApiWrapper {
        return com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsApiWrapper()
    }
}

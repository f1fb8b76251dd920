/*
 * Koin definition for CloudCardsBodyChecker, which is built with no injection parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsBodyChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudCardsBodyCheckerDefinition : Function2<Scope, ParametersHolder, CloudCardsBodyChecker> {
    /**
     * A new checker is created on every call, and how long it lives depends on the registration.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CloudCardsBodyChecker = CloudCardsBodyChecker()
}

/*
 * Returns a new CardAdapterSource on every invoke, using no arguments and reading nothing from the
 * scope or parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardAdapterSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardAdapterSourceFactory : Function2<Scope, ParametersHolder, CardAdapterSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardAdapterSource {
        return CardAdapterSource()
    }
}

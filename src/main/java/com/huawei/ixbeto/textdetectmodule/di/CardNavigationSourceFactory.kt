package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardNavigationSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardNavigationSourceFactory : Function2<Scope, ParametersHolder, CardNavigationSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardNavigationSource {
        // Scope and parameters are unused; every invoke builds a new CardNavigationSource.
        return CardNavigationSource()
    }
}

/*
 * Every invoke builds a new CardStateStore with no arguments. The scope and parameters passed by
 * Koin go unused.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardStateStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardStateStoreFactory : Function2<Scope, ParametersHolder, CardStateStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardStateStore {
        return CardStateStore()
    }
}

package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardActionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardActionStoreFactory : Function2<Scope, ParametersHolder, CardActionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardActionStore {
        // The store is built from a caller-supplied builder at index 0, not from anything in the
        // scope.
        val builder = parameters.elementAt(0, CardActionStore.Builder::class) as CardActionStore.Builder
        return CardActionStore(builder)
    }
}

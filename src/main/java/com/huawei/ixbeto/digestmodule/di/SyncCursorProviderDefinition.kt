/*
 * Koin definition producing a fresh SyncCursorProvider each time it is invoked; neither the scope
 * nor the parameter holder is consulted.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.SyncCursorProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SyncCursorProviderDefinition : Function2<Scope, ParametersHolder, SyncCursorProvider> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SyncCursorProvider {
        return SyncCursorProvider()
    }
}

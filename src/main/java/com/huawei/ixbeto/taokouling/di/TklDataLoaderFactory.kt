package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.TklDataLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklDataLoader factory.
 */
object TklDataLoaderFactory : Function2<Scope, ParametersHolder, TklDataLoader> {
    /**
     * Creates a new TklDataLoader on each call; the scope and parameters are ignored.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklDataLoader()
}

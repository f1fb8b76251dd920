package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.CaDataHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CaDataHolder factory.
 */
object TklDataLoaderFactory : Function2<Scope, ParametersHolder, CaDataHolder> {
    /**
     * Creates a new CaDataHolder on each call; the scope and parameters are ignored.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = CaDataHolder()
}

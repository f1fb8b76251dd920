package com.huawei.ixbeto.taokouling.di

import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklProductCaDataUpdater factory
 */
object CaDataUpdaterFactory : Function2<Scope, ParametersHolder, TklProductCaDataUpdater> {
    /**
     * Return type is inferred as TklProductCaDataUpdater; each call constructs a new instance.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklProductCaDataUpdater()
}

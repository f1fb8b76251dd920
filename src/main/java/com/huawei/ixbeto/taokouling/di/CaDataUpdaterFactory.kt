package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.CaDataUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CaDataUpdater factory
 */
object CaDataUpdaterFactory : Function2<Scope, ParametersHolder, CaDataUpdater> {
    /**
     * Return type is inferred as CaDataUpdater; each call constructs a new instance.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = CaDataUpdater()
}

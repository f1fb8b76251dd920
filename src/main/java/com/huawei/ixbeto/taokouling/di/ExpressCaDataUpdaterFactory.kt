/*
 * Koin definition function; each call constructs a new ExpressCaDataUpdater, ignoring scope and
 * parameters.
 */
package com.huawei.ixbeto.taokouling.di

import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExpressCaDataUpdater factory
 */
object ExpressCaDataUpdaterFactory : Function2<Scope, ParametersHolder, ExpressCaDataUpdater> {
    /**
     * Return type is inferred as ExpressCaDataUpdater.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ExpressCaDataUpdater()
}

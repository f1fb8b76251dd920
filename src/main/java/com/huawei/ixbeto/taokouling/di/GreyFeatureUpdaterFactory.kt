/*
 * Koin definition function producing a new GreyFeatureUpdater each time it is invoked.
 */
package com.huawei.ixbeto.taokouling.di

import com.huawei.ixbeto.taokouling.GreyFeatureUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GreyFeatureUpdaterFactory : Function2<Scope, ParametersHolder, GreyFeatureUpdater> {
    /**
     * Neither scope nor parameters are read.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = GreyFeatureUpdater()
}

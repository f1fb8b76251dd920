/*
 * Supplies a new BannerDataProvider each time a Koin definition calls it with a scope and
 * parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.BannerDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of [BannerDataProvider]
 */

object BannerDataProviderFactory : Function2<Scope, ParametersHolder, BannerDataProvider> {
    /**
     * Both the scope and the parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BannerDataProvider {
        return BannerDataProvider()
    }
}

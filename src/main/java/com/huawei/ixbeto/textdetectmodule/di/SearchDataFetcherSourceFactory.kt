/*
 * Builds a SearchDataFetcherSource for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.SearchDataFetcherSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchDataFetcherSourceFactory : (Scope, ParametersHolder) -> SearchDataFetcherSource {
    /**
     * Neither argument is read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): SearchDataFetcherSource {
        return SearchDataFetcherSource()
    }
}

/*
 * Builds a SearchResultProvider for Koin, as a definition function taking a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.SearchResultProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchResultProviderFactory : (Scope, ParametersHolder) -> SearchResultProvider {
    /**
     * Neither argument is read here.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): SearchResultProvider {
        return SearchResultProvider()
    }
}

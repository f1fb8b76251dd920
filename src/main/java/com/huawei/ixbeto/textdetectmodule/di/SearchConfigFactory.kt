/*
 * Creates a SearchConfig with no arguments each time Koin calls it. The scope and parameters are
 * ignored.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.SearchConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchConfigFactory : Function2<Scope, ParametersHolder, SearchConfig> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchConfig {
        return SearchConfig()
    }
}

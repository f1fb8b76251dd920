package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.ExpressParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExpressParser factory
 */
object ExpressResultFormatterFactory : Function2<Scope, ParametersHolder, ExpressParser> {
    /**
     * Return type is inferred as ExpressParser; each call builds a fresh instance with no
     * dependencies.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ExpressParser()
}

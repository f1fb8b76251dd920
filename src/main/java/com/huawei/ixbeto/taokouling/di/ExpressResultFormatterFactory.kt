package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.ExpressResultFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExpressResultFormatter factory
 */
object ExpressResultFormatterFactory : Function2<Scope, ParametersHolder, ExpressResultFormatter> {
    /**
     * Return type is inferred as ExpressResultFormatter; each call builds a fresh instance with no
     * dependencies.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ExpressResultFormatter()
}

package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.TklConfigReader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklConfigReader factory.
 */
object TklConfigReaderFactory : Function2<Scope, ParametersHolder, TklConfigReader> {
    /**
     * Return type is inferred as TklConfigReader; each invocation creates a new instance.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklConfigReader()
}

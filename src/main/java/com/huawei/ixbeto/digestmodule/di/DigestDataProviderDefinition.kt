/*
 * Koin definition that returns a newly constructed DigestDataProvider on each call, reading
 * neither the scope nor any parameters.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.DigestDataProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DigestDataProviderDefinition : Function2<Scope, ParametersHolder, DigestDataProvider> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DigestDataProvider {
        return DigestDataProvider()
    }
}

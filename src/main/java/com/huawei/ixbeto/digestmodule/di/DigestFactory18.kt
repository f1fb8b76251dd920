package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.gn0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new gn0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory18 : Function2<Scope, ParametersHolder, gn0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): gn0 = gn0()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.fn0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new fn0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory19 : Function2<Scope, ParametersHolder, fn0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): fn0 = fn0()
}

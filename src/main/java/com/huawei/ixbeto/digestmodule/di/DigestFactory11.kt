package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.lp0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new lp0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory11 : Function2<Scope, ParametersHolder, lp0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): lp0 = lp0()
}

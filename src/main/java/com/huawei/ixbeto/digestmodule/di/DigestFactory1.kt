package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.rp0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new rp0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory1 : Function2<Scope, ParametersHolder, rp0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): rp0 = rp0()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.nn0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new nn0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory24 : Function2<Scope, ParametersHolder, nn0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): nn0 = nn0()
}

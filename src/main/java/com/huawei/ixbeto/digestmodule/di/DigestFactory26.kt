package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.dq0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new dq0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory26 : Function2<Scope, ParametersHolder, dq0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): dq0 = dq0()
}

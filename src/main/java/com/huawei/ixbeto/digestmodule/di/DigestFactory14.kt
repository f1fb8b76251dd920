package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.cq0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new cq0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory14 : Function2<Scope, ParametersHolder, cq0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): cq0 = cq0()
}

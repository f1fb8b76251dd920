package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.oq0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new oq0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory15 : Function2<Scope, ParametersHolder, oq0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): oq0 = oq0()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.vn0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new vn0 on each resolution; scope and parameters are ignored.
 */
internal object DigestFactory2 : Function2<Scope, ParametersHolder, vn0> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): vn0 = vn0()
}

package com.huawei.ixbeto.digestmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.cp0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigestFactory12 : Function2<Scope, ParametersHolder, cp0> {
    /**
     * The caller must pass a Context as parameter 0, e.g. parametersOf(context); without it,
     * resolution fails.
     */
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): cp0 = cp0(parameterHolder.elementAt<Context>(0, Context::class))
}

/*
 * Koin definition that builds a new HandleDigestHelper on each resolution; both scope and
 * parameters are ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HandleDigestHelperDefinition : Function2<Scope, ParametersHolder, HandleDigestHelper> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): HandleDigestHelper = HandleDigestHelper()
}

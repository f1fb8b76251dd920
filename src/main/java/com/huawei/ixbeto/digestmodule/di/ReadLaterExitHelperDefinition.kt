/*
 * Koin definition that builds a new ReadLaterExitHelper on each resolution; the scope and any
 * parameters passed are ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.util.ReadLaterExitHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadLaterExitHelperDefinition : Function2<Scope, ParametersHolder, ReadLaterExitHelper> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ReadLaterExitHelper = ReadLaterExitHelper()
}

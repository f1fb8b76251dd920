/*
 * Koin definition that builds a new MhtContentEntityCreator on each resolution; the scope and the
 * parameters passed by the caller are both ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.MhtContentEntityCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MhtContentEntityCreatorDefinition : Function2<Scope, ParametersHolder, MhtContentEntityCreator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): MhtContentEntityCreator = MhtContentEntityCreator()
}

/*
 * Koin definition that builds a new BaseContentEntityCreator on each resolution; the scope and the
 * parameters passed by the caller are both ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.BaseContentEntityCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseContentEntityCreatorDefinition : Function2<Scope, ParametersHolder, BaseContentEntityCreator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): BaseContentEntityCreator = BaseContentEntityCreator()
}

/*
 * Koin definition that builds a new BriefContentEntityCreator on each resolution; the scope and
 * the parameters passed by the caller are both ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.BriefContentEntityCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BriefContentEntityCreatorDefinition : Function2<Scope, ParametersHolder, BriefContentEntityCreator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): BriefContentEntityCreator = BriefContentEntityCreator()
}

/*
 * Koin definition that builds a new WeiboContentEntityCreator on each resolution; the scope and
 * the parameters passed by the caller are both ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.WeiboContentEntityCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WeiboContentEntityCreatorDefinition : Function2<Scope, ParametersHolder, WeiboContentEntityCreator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): WeiboContentEntityCreator = WeiboContentEntityCreator()
}

/*
 * Koin definition that builds a new WechatContentEntityCreator on each resolution; the scope and
 * the parameters passed by the caller are both ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.WechatContentEntityCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WechatContentEntityCreatorDefinition : Function2<Scope, ParametersHolder, WechatContentEntityCreator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): WechatContentEntityCreator = WechatContentEntityCreator()
}

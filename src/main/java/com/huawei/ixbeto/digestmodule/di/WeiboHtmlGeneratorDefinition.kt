package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.WeiboHtmlGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new WeiboHtmlGenerator on each resolution; scope and parameters are ignored.
 */
internal object WeiboHtmlGeneratorDefinition : Function2<Scope, ParametersHolder, WeiboHtmlGenerator> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): WeiboHtmlGenerator = WeiboHtmlGenerator()
}

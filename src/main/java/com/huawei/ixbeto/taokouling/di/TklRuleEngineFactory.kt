package com.huawei.ixbeto.taokouling.di

import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ProductInfoMatcher factory.
 */
object TklRuleEngineFactory : Function2<Scope, ParametersHolder, ProductInfoMatcher> {
    /**
     * Builds a new ProductInfoMatcher on each call, ignoring the scope and parameters.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ProductInfoMatcher()
}

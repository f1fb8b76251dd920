/*
 * Creates a new ProductInfoExtractor on each call for Koin; being internal, it is visible only
 * within its Kotlin module.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.ProductInfoExtractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of [ProductInfoExtractor]
 */
internal object ProductInfoExtractorFactory : Function2<Scope, ParametersHolder, ProductInfoExtractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): ProductInfoExtractor {
        return ProductInfoExtractor()
    }
}

/*
 * Koin definition function; each call ignores its scope and parameters and constructs a new
 * ExPressProductCaClient.
 */
package com.huawei.ixbeto.taokouling.di

import com.huawei.ixbeto.taokouling.express.expressCaclient.ExPressProductCaClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExPressProductCaClient factory
 */
object ExPressProductCaClientFactory : Function2<Scope, ParametersHolder, ExPressProductCaClient> {
    /**
     * Return type is inferred from the constructor call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ExPressProductCaClient()
}

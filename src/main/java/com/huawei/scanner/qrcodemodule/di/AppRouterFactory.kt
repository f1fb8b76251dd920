/*
 * Builds an AppRouter for Koin from one String parameter and ignores the scope that resolves it.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.AppRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppRouterFactory : Function2<Scope, ParametersHolder, AppRouter> {
    /**
     * The caller must pass that String first, at index 0, because it goes straight into the
     * constructor.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AppRouter =
        AppRouter(params.elementAt<String>(0, String::class))
}

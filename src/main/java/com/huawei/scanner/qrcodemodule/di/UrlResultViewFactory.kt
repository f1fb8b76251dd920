/*
 * Creates a UrlResultFragment and returns it typed as UrlContract.View, without using the Koin
 * scope or the parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.UrlContract
import com.huawei.scanner.qrcodemodule.view.UrlResultFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UrlResultViewFactory : Function2<Scope, ParametersHolder, UrlContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): UrlContract.View {
        return UrlResultFragment()
    }
}

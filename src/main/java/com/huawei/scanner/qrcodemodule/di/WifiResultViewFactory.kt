/*
 * Creates a WifiResultFragment and exposes it only as WifiContract.View; the scope and the
 * parameters are not read.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.view.WifiResultFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WifiResultViewFactory : Function2<Scope, ParametersHolder, WifiContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): WifiContract.View {
        return WifiResultFragment()
    }
}

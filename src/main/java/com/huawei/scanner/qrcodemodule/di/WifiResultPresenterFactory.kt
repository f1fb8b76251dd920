/*
 * Builds a WifiResultPresenter for Koin and returns it as WifiContract.Presenter, ignoring the
 * scope.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.presenter.WifiResultPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WifiResultPresenterFactory : Function2<Scope, ParametersHolder, WifiContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): WifiContract.Presenter {
        // Index 0 must hold the WifiContract.View that the presenter is built with.
        return WifiResultPresenter(params.elementAt<WifiContract.View>(0, WifiContract.View::class))
    }
}

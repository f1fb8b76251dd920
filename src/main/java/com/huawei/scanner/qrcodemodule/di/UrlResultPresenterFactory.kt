/*
 * Returns a new UrlResultPresenter as UrlContract.Presenter; unlike the text and Wifi presenter
 * factories here, it takes no view parameter.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.UrlContract
import com.huawei.scanner.qrcodemodule.presenter.UrlResultPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UrlResultPresenterFactory : Function2<Scope, ParametersHolder, UrlContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): UrlContract.Presenter {
        return UrlResultPresenter()
    }
}

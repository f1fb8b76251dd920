/*
 * Koin factory function for the telephone result presenter, built around a view supplied by the
 * caller.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.TelContract
import com.huawei.scanner.qrcodemodule.presenter.TelResultPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Tel Result Presenter Factory
 */
object TelResultPresenterFactory : Function2<Scope, ParametersHolder, TelContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): TelContract.Presenter {
        // Takes the first parameter as the view; resolving without one, or with another type,
        // fails here.
        val (view: TelContract.View) = params
        return TelResultPresenter(view)
    }
}

/*
 * Builds the text result presenter for Koin and returns it as TextContract.Presenter, leaving the
 * scope unused.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.TextContract
import com.huawei.scanner.qrcodemodule.presenter.TextResultPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextResultPresenterFactory : Function2<Scope, ParametersHolder, TextContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): TextContract.Presenter {
        // The view the presenter binds to must be passed as the first parameter, at index 0.
        return TextResultPresenter(params.elementAt<TextContract.View>(0, TextContract.View::class))
    }
}

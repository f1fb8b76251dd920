/*
 * Builds a CodeShoppingResultPresenter, returned as the contract's Presenter type, from a view and
 * a coroutine scope that arrive as Koin parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeshopping.contract.CodeShoppingContract
import com.huawei.scanner.qrcodemodule.codeshopping.presenter.CodeShoppingResultPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeShoppingResultPresenterFactory : Function2<Scope, ParametersHolder, CodeShoppingContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeShoppingContract.Presenter {
        // The order matters: index 0 must be the View and index 1 the CoroutineScope, matching the
        // order of the constructor's arguments.
        return CodeShoppingResultPresenter(
            params.elementAt<CodeShoppingContract.View>(0, CodeShoppingContract.View::class),
            params.elementAt<CoroutineScope>(1, CoroutineScope::class)
        )
    }
}

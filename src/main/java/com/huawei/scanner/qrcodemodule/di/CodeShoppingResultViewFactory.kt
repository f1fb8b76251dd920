/*
 * Creates a CodeShoppingResultFragment and returns it typed only as CodeShoppingContract.View, so
 * callers depend on the contract rather than on the fragment class.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeshopping.contract.CodeShoppingContract
import com.huawei.scanner.qrcodemodule.codeshopping.view.CodeShoppingResultFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeShoppingResultViewFactory : Function2<Scope, ParametersHolder, CodeShoppingContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeShoppingContract.View {
        return CodeShoppingResultFragment()
    }
}

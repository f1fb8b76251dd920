/*
 * Returns a new CodeShoppingResultMode on each call, so repeated calls to this factory never hand
 * back the same instance; the parameters are not used.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeshopping.mode.CodeShoppingResultMode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeShoppingResultModeFactory : Function2<Scope, ParametersHolder, CodeShoppingResultMode> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeShoppingResultMode {
        return CodeShoppingResultMode()
    }
}

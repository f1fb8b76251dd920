/*
 * Creates a TextResultFragment and exposes it only through the TextContract.View type, reading
 * neither the scope nor the parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.TextContract
import com.huawei.scanner.qrcodemodule.view.TextResultFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextResultViewFactory : Function2<Scope, ParametersHolder, TextContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): TextContract.View {
        return TextResultFragment()
    }
}

/*
 * Koin factory function returning a new TelResultFragment as the TelContract.View on each
 * invocation, without reading the scope or parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.TelContract
import com.huawei.scanner.qrcodemodule.view.TelResultFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Tel Result view Factory
 */
object TelResultViewFactory : Function2<Scope, ParametersHolder, TelContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): TelContract.View {
        return TelResultFragment()
    }
}

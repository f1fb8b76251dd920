/*
 * Builds a WifiTimeCount tied to a WifiContract.Presenter taken from the Koin parameters, and
 * ignores the scope.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.util.WifiTimeCount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WifiTimeCountFactory : Function2<Scope, ParametersHolder, WifiTimeCount> {
    override fun invoke(scope: Scope, params: ParametersHolder): WifiTimeCount {
        // The presenter must be passed as the first parameter, at index 0.
        return WifiTimeCount(params.elementAt<WifiContract.Presenter>(0, WifiContract.Presenter::class))
    }
}

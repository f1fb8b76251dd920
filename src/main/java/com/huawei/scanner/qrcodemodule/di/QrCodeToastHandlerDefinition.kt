/*
 * Koin definition creating a new QrCodeToastHandler each time it runs, with no constructor
 * arguments and no use of the scope or parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.presenter.QrCodeToastHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QrCodeToastHandlerDefinition : Function2<Scope, ParametersHolder, QrCodeToastHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): QrCodeToastHandler {
        return QrCodeToastHandler()
    }
}

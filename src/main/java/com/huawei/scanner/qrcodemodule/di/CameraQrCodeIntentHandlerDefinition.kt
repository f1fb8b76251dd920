/*
 * Koin definition whose invoke returns a fresh CameraQrCodeIntentHandler on every call; neither
 * the Koin scope nor the passed parameters are read.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.CameraQrCodeIntentHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraQrCodeIntentHandlerDefinition :
    Function2<Scope, ParametersHolder, CameraQrCodeIntentHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraQrCodeIntentHandler {
        return CameraQrCodeIntentHandler()
    }
}

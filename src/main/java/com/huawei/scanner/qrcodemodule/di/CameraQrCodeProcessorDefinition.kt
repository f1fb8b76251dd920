/*
 * Koin definition producing a new CameraQrCodeProcessor per invocation, built from its no-argument
 * constructor without looking up any other dependency.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.presenter.CameraQrCodeProcessor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraQrCodeProcessorDefinition : Function2<Scope, ParametersHolder, CameraQrCodeProcessor> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraQrCodeProcessor {
        return CameraQrCodeProcessor()
    }
}

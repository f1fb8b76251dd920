/*
 * Koin definition that builds a fresh QrCodeJumper on every invoke without reading the scope or
 * any parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.presenter.QrCodeJumper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QrCodeJumperDefinition : Function2<Scope, ParametersHolder, QrCodeJumper> {
    override fun invoke(scope: Scope, params: ParametersHolder): QrCodeJumper {
        return QrCodeJumper()
    }
}

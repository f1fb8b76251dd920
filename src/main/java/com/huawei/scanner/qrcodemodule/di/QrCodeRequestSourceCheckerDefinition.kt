/*
 * Koin definition that returns a QrCodeRequestSourceChecker built from its empty constructor,
 * ignoring the Koin scope and any parameters supplied at resolution.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QrCodeRequestSourceCheckerDefinition : Function2<Scope, ParametersHolder, QrCodeRequestSourceChecker> {
    override fun invoke(scope: Scope, params: ParametersHolder): QrCodeRequestSourceChecker {
        return QrCodeRequestSourceChecker()
    }
}

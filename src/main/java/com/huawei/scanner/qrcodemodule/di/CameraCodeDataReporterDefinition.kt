/*
 * Koin definition that builds a CameraCodeDataReporter with no constructor arguments, ignoring
 * both the scope and the parameters it is given.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.report.CameraCodeDataReporter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraCodeDataReporterDefinition : Function2<Scope, ParametersHolder, CameraCodeDataReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraCodeDataReporter {
        return CameraCodeDataReporter()
    }
}

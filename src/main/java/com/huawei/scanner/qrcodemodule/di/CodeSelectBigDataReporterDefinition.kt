/*
 * This definition is typed by the CodeSelectBigDataReporter contract but supplies a
 * CodeBusinessBigDataReport, so code that resolves the reporter receives that class.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.view.CodeSelectBigDataReporter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeSelectBigDataReporterDefinition : Function2<Scope, ParametersHolder, CodeSelectBigDataReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeSelectBigDataReporter {
        return CodeBusinessBigDataReport()
    }
}

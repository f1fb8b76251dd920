/*
 * Koin factory function that returns a new CodeBusinessBigDataReport on every invocation. The
 * scope and parameters only satisfy the Function2 signature and are unused.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Code Business Big Data Report Factory
 */
object CodeBusinessBigDataReportFactory : Function2<Scope, ParametersHolder, CodeBusinessBigDataReport> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeBusinessBigDataReport {
        return CodeBusinessBigDataReport()
    }
}

/*
 * Koin definition producing a new QrCodeReportBigData per invocation; it needs no parameters and
 * resolves nothing else from the scope.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.QrCodeReportBigData
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QrCodeReportBigDataDefinition : Function2<Scope, ParametersHolder, QrCodeReportBigData> {
    override fun invoke(scope: Scope, params: ParametersHolder): QrCodeReportBigData {
        return QrCodeReportBigData()
    }
}

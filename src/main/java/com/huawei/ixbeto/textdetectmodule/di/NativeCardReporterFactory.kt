/*
 * Returns a new NativeCardReporter on every invoke, with no constructor arguments. Nothing is read
 * from the scope or the parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NativeCardReporterFactory : Function2<Scope, ParametersHolder, NativeCardReporter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NativeCardReporter {
        return NativeCardReporter()
    }
}

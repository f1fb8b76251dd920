/*
 * Gives Koin a factory that returns a new NlpProcessor on every invocation and ignores the scope
 * and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.processor.NlpProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NlpProcessorFactory : Function2<Scope, ParametersHolder, NlpProcessor> {
    override fun invoke(scope: Scope, holder: ParametersHolder): NlpProcessor {
        return NlpProcessor()
    }
}

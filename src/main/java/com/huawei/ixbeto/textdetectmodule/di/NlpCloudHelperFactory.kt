/*
 * Gives Koin a factory that returns a new NlpCloudHelper on every invocation and ignores the scope
 * and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.nlpabilitymodule.NlpCloudHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NlpCloudHelperFactory : Function2<Scope, ParametersHolder, NlpCloudHelper> {
    override fun invoke(scope: Scope, holder: ParametersHolder): NlpCloudHelper {
        return NlpCloudHelper()
    }
}

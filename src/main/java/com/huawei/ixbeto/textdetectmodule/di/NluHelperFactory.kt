/*
 * Builds an NluHelper for Koin as a definition function, ignoring the scope and parameters it
 * receives.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.nlpabilitymodule.nlu.NluHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NluHelperFactory : (Scope, ParametersHolder) -> NluHelper {
    override fun invoke(scope: Scope, it: ParametersHolder): NluHelper {
        return NluHelper()
    }
}

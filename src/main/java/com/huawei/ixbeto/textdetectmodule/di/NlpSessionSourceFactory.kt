/*
 * Hands Koin a new NlpSessionSource per call, ignoring the scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.NlpSessionSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of NlpSessionSource
 */

object NlpSessionSourceFactory : Function2<Scope, ParametersHolder, NlpSessionSource> {
    /**
     * Its signature matches a Koin definition lambda.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NlpSessionSource {
        return NlpSessionSource()
    }
}

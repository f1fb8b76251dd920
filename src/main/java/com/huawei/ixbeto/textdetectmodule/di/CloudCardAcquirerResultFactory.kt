/*
 * Builds a CloudCardAcquirerResult from the first Koin parameter, which must be the content
 * string.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardAcquirerResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Module factory of [CloudCardAcquirerResult]
 */

object CloudCardAcquirerResultFactory : Function2<Scope, ParametersHolder, CloudCardAcquirerResult> {
    override fun invoke(scope: Scope, params: ParametersHolder): CloudCardAcquirerResult {
        // With no parameters passed, the lookup at index 0 throws.
        val content = params.elementAt<String>(0, String::class)
        return CloudCardAcquirerResult(content)
    }
}

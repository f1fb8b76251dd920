/*
 * Builds a LocalCardsResult for Koin from two strings that the caller supplies.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.LocalCardsResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalCardsResultFactory : (Scope, ParametersHolder) -> LocalCardsResult {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalCardsResult {
        // Both positions hold Strings, so the result type must come first and the search word
        // second.
        val resultType = params.elementAt<String>(0, String::class)
        val searchWord = params.elementAt<String>(1, String::class)
        return LocalCardsResult(resultType, searchWord)
    }
}

/*
 * Builds a TextDetectNewCardAnalyzer for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectNewCardAnalyzer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextDetectNewCardAnalyzerFactory :
    (Scope, ParametersHolder) -> TextDetectNewCardAnalyzer {
    /**
     * The scope and parameters go unused, so callers need not pass any values.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): TextDetectNewCardAnalyzer {
        return TextDetectNewCardAnalyzer()
    }
}

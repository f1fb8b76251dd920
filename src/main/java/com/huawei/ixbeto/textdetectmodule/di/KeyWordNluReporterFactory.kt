/*
 * Builds a KeyWordNluReporter for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter.KeyWordNluReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KeyWordNluReporterFactory :
    (Scope, ParametersHolder) -> KeyWordNluReporter {
    /**
     * Neither argument is used, and each call returns a new reporter.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): KeyWordNluReporter {
        return KeyWordNluReporter()
    }
}

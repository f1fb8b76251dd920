/*
 * Koin definition function that constructs a new TklAnalyzer on each call, ignoring scope and
 * parameters.
 */
package com.huawei.ixbeto.taokouling.di

import com.huawei.taokoulingrule.analysis.TklAnalyzer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TklAnalyzer factory.
 */
object TklAnalyzerFactory : Function2<Scope, ParametersHolder, TklAnalyzer> {
    /**
     * Return type is inferred as TklAnalyzer.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = TklAnalyzer()
}

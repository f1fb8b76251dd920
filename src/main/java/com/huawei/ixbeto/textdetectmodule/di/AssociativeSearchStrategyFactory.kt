/*
 * Builds an AssociativeSearchStrategy for Koin, as a definition function taking a scope and
 * parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.common.router.AssociativeSearchStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AssociativeSearchStrategyFactory : (Scope, ParametersHolder) -> AssociativeSearchStrategy {
    /**
     * Neither the scope nor the parameters are used.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): AssociativeSearchStrategy {
        return AssociativeSearchStrategy()
    }
}

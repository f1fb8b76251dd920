/*
 * Koin definition function that constructs a fresh ExpressRuleHelper per call, with no
 * dependencies resolved.
 */
package com.huawei.ixbeto.taokouling.di

import com.huawei.ixbeto.taokouling.express.rule.ExpressRuleHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExpressRuleHelper factory
 */
object ExpressRuleHelperFactory : Function2<Scope, ParametersHolder, ExpressRuleHelper> {
    /**
     * Scope and holder are unused.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ExpressRuleHelper()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.HandoffChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new HandoffChecker on each resolution; scope and parameters are ignored.
 */
internal object HandoffCheckerDefinition : Function2<Scope, ParametersHolder, HandoffChecker> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): HandoffChecker = HandoffChecker()
}

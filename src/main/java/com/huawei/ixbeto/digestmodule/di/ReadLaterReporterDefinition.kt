package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.ReadLaterReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new ReadLaterReporter on each resolution; scope and parameters are ignored.
 */
internal object ReadLaterReporterDefinition : Function2<Scope, ParametersHolder, ReadLaterReporter> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ReadLaterReporter = ReadLaterReporter()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.DigestReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new DigestReporter on each resolution; scope and parameters are ignored.
 */
internal object DigestReporterDefinition : Function2<Scope, ParametersHolder, DigestReporter> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): DigestReporter = DigestReporter()
}

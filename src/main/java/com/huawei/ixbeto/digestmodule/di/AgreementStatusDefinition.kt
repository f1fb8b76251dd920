package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.AgreementStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new AgreementStatus on each resolution; scope and parameters are ignored.
 */
internal object AgreementStatusDefinition : Function2<Scope, ParametersHolder, AgreementStatus> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): AgreementStatus = AgreementStatus()
}

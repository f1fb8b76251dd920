package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.ThirdPartyAppLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new ThirdPartyAppLauncher on each resolution; scope and parameters are ignored.
 */
internal object ThirdPartyAppLauncherDefinition : Function2<Scope, ParametersHolder, ThirdPartyAppLauncher> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ThirdPartyAppLauncher = ThirdPartyAppLauncher()
}

package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.IntroductionLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new IntroductionLauncher on each resolution; scope and parameters are ignored.
 */
internal object IntroductionLauncherDefinition : Function2<Scope, ParametersHolder, IntroductionLauncher> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): IntroductionLauncher = IntroductionLauncher()
}

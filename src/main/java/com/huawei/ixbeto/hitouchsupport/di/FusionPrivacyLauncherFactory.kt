/*
 * Koin definition for the FusionPrivacyLauncher, shaped as a Scope and ParametersHolder function
 * so a module can register it directly.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.FusionPrivacyLauncher
import com.huawei.hag.abilitykit.proguard.FusionPrivacyLauncherImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * fusion privacy launcher
 *
 */
internal object FusionPrivacyLauncherFactory : Function2<Scope, ParametersHolder, FusionPrivacyLauncher> {
    /**
     * Takes no parameters and builds a new FusionPrivacyLauncherImpl on every call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FusionPrivacyLauncher = FusionPrivacyLauncherImpl()
}

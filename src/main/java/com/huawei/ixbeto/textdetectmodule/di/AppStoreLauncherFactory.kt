/*
 * Gives Koin a factory that builds a new AppStoreLauncher on every invocation and ignores both the
 * scope and any passed parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.AppStoreLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppStoreLauncherFactory : Function2<Scope, ParametersHolder, AppStoreLauncher> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AppStoreLauncher {
        return AppStoreLauncher()
    }
}

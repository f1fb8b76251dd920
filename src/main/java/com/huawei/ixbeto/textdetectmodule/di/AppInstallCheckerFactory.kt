/*
 * Gives Koin a factory that builds a new AppInstallChecker on every invocation and ignores both
 * the scope and any passed parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.AppInstallChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppInstallCheckerFactory : Function2<Scope, ParametersHolder, AppInstallChecker> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AppInstallChecker {
        return AppInstallChecker()
    }
}

/*
 * Koin definition for the ActivityLauncher, written as the Scope and ParametersHolder function
 * that Koin accepts as a definition.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.ActivityLauncherImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * activity launcher
 *
 */
internal object ActivityLauncherFactory : Function2<Scope, ParametersHolder, ActivityLauncher> {
    /**
     * Uses neither argument, so every call builds a new ActivityLauncherImpl.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): ActivityLauncher = ActivityLauncherImpl()
}

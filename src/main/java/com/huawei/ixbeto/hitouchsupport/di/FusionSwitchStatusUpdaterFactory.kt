/*
 * Koin definition for the FusionSwitchStatusUpdater, built around a Context that the caller
 * supplies when resolving it.
 */
package com.huawei.ixbeto.hitouchsupport.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.FusionSwitchStatusUpdaterImpl
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * fusion switch status updater
 *
 */
internal object FusionSwitchStatusUpdaterFactory :
    Function2<Scope, ParametersHolder, FusionSwitchStatusUpdater> {
    /**
     * Injection parameter 0 must be the Context; Koin throws if the caller passed no parameters,
     * and each call builds a new updater.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FusionSwitchStatusUpdater = FusionSwitchStatusUpdaterImpl(holder.elementAt(0, Context::class))
}

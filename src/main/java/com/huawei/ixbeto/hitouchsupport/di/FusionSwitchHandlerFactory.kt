/*
 * Koin definition for the FusionSwitchHandler, written as the Scope and ParametersHolder function
 * that Koin accepts as a definition.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.FusionSwitchHandler
import com.huawei.ixbeto.hitouchsupport.privacy.fussion.FusionSwitchHandlerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fusion switch handler
 *
 */
internal object FusionSwitchHandlerFactory : Function2<Scope, ParametersHolder, FusionSwitchHandler> {
    /**
     * Both arguments go unused, so callers need not pass parameters; every call constructs a new
     * FusionSwitchHandlerImpl.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FusionSwitchHandler = FusionSwitchHandlerImpl()
}

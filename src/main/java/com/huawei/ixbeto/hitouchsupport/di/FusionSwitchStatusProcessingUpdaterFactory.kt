/*
 * Koin definition that binds the FusionSwitchStatusProcessingUpdater type to its implementation in
 * this package's privacy fusion code, shaped as a Scope and ParametersHolder function.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.ixbeto.hitouchsupport.privacy.fussion.FusionSwitchStatusProcessingUpdaterImpl
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fusion switch processing updater
 *
 */
internal object FusionSwitchStatusProcessingUpdaterFactory :
    Function2<Scope, ParametersHolder, FusionSwitchStatusProcessingUpdater> {
    /**
     * Needs no injection parameters; each invocation returns a fresh
     * FusionSwitchStatusProcessingUpdaterImpl.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FusionSwitchStatusProcessingUpdater = FusionSwitchStatusProcessingUpdaterImpl()
}

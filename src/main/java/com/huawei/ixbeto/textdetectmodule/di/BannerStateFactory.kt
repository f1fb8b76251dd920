/*
 * Supplies Koin with a new BannerState on every call; the scope and injection parameters play no
 * part.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.BannerState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerStateFactory : Function2<Scope, ParametersHolder, BannerState> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BannerState = BannerState()
}

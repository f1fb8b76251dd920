/*
 * Builds a CardFeatureFlags for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardFeatureFlags
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CardFeatureFlagsFactory : (Scope, ParametersHolder) -> CardFeatureFlags {
    /**
     * Both arguments are ignored here.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): CardFeatureFlags {
        return CardFeatureFlags()
    }
}

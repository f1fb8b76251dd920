/*
 * Builds a TextCardConfig for Koin, naming the type by its full package path instead of an import.
 */
package com.huawei.ixbeto.textdetectmodule.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextCardConfigFactory : (Scope, ParametersHolder) -> com.huawei.hag.abilitykit.proguard.TextCardConfig {
    /**
     * The arguments are unused.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): com.huawei.hag.abilitykit.proguard.TextCardConfig {
        return com.huawei.hag.abilitykit.proguard.TextCardConfig()
    }
}

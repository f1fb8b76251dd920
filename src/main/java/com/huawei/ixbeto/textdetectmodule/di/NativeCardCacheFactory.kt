/*
 * Builds a NativeCardCache for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.NativeCardCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NativeCardCacheFactory : (Scope, ParametersHolder) -> NativeCardCache {
    /**
     * The arguments are unused.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): NativeCardCache {
        return NativeCardCache()
    }
}

/*
 * Builds a KeyWordSource for Koin, backed by the KeyWordSourceImpl implementation.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.KeyWordSource
import com.huawei.hag.abilitykit.proguard.KeyWordSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KeyWordSourceFactory : (Scope, ParametersHolder) -> KeyWordSource {
    /**
     * Callers get the interface type, and the scope and parameters are ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): KeyWordSource {
        return KeyWordSourceImpl()
    }
}

/*
 * Returns a new HeadActionSource on each call, ignoring the Koin scope and any parameters passed.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.HeadActionSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HeadActionSourceFactory : Function2<Scope, ParametersHolder, HeadActionSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): HeadActionSource {
        return HeadActionSource()
    }
}

/*
 * Returns a new CardDescriptorSource on each call, built from the Context that the caller must
 * pass at parameter index 0. The scope is not used.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardDescriptorSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardDescriptorSourceFactory : Function2<Scope, ParametersHolder, CardDescriptorSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardDescriptorSource {
        val context = parameters.elementAt(0, Context::class) as Context
        return CardDescriptorSource(context)
    }
}

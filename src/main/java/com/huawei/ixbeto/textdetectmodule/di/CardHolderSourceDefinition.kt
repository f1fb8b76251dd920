/*
 * Koin definition that builds a CardHolderSource from the Android Context given as the first
 * injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardHolderSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardHolderSourceDefinition : Function2<Scope, ParametersHolder, CardHolderSource> {
    /**
     * Index 0 must hold a Context; without it the parameter lookup fails before anything is
     * constructed.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): CardHolderSource {
        return CardHolderSource(holder.elementAt<Context>(0, Context::class))
    }
}

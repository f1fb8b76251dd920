/*
 * Koin definition that builds a CardDisplayOptions from the Android Context passed as the first
 * injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardDisplayOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardDisplayOptionsDefinition : Function2<Scope, ParametersHolder, CardDisplayOptions> {
    /**
     * The caller must pass a Context first when resolving, because the lookup reads index 0 only.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): CardDisplayOptions {
        return CardDisplayOptions(holder.elementAt<Context>(0, Context::class))
    }
}

/*
 * Koin definition that builds a CardActionHandler from the Android Context supplied as the first
 * injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardActionHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardActionHandlerDefinition : Function2<Scope, ParametersHolder, CardActionHandler> {
    /**
     * The Context must be at index 0 of the parameters, or the lookup fails and resolution stops.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): CardActionHandler = CardActionHandler(holder.elementAt<Context>(0, Context::class))
}

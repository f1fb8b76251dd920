/*
 * Koin definition that creates a CardViewFactory wired to the Android Context passed in as the
 * first injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardViewFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardViewFactoryDefinition : Function2<Scope, ParametersHolder, CardViewFactory> {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): CardViewFactory {
        // The Context is read from position 0, so resolving without parameters fails rather than
        // building a factory.
        return CardViewFactory(holder.elementAt<Context>(0, Context::class))
    }
}

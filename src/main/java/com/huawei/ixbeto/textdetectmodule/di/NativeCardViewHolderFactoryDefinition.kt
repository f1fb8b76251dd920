/*
 * Koin definition that builds a NativeCardViewHolderFactory from the Android Context given as the
 * first injection parameter when the factory is resolved.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.NativeCardViewHolderFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NativeCardViewHolderFactoryDefinition : Function2<Scope, ParametersHolder, NativeCardViewHolderFactory> {
    /**
     * The factory gets only the Context found at index 0, and resolving without that parameter
     * fails.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): NativeCardViewHolderFactory = NativeCardViewHolderFactory(holder.elementAt<Context>(0, Context::class))
}

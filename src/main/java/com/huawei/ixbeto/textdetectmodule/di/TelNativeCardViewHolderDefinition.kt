/*
 * Koin definition that builds a TelNativeCardViewHolder around the Android Context supplied as the
 * first injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.TelNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TelNativeCardViewHolderDefinition : Function2<Scope, ParametersHolder, TelNativeCardViewHolder> {
    /**
     * Index 0 must hold the Context, because a missing entry makes the lookup fail and no holder
     * is created.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): TelNativeCardViewHolder = TelNativeCardViewHolder(holder.elementAt<Context>(0, Context::class))
}

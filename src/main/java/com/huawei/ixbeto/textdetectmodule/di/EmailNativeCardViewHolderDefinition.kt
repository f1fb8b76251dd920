/*
 * Koin definition that builds an EmailNativeCardViewHolder around the Android Context passed as
 * the first injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.EmailNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmailNativeCardViewHolderDefinition : Function2<Scope, ParametersHolder, EmailNativeCardViewHolder> {
    /**
     * Resolution must supply a Context at index 0, because the holder cannot be constructed
     * without it.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): EmailNativeCardViewHolder = EmailNativeCardViewHolder(holder.elementAt<Context>(0, Context::class))
}

/*
 * Koin definition that creates a ContactNativeCardViewHolder bound to the Android Context supplied
 * as the first injection parameter when it is resolved.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.ContactNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactNativeCardViewHolderDefinition : Function2<Scope, ParametersHolder, ContactNativeCardViewHolder> {
    /**
     * The holder is constructed only after the Context at index 0 is found, and the lookup fails
     * if it is absent.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): ContactNativeCardViewHolder = ContactNativeCardViewHolder(holder.elementAt<Context>(0, Context::class))
}

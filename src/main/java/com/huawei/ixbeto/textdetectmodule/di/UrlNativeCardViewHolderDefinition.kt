/*
 * Koin definition that creates a UrlNativeCardViewHolder from the Android Context passed as the
 * first injection parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.UrlNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UrlNativeCardViewHolderDefinition : Function2<Scope, ParametersHolder, UrlNativeCardViewHolder> {
    /**
     * The Context must come first in the parameters, because the lookup reads only position 0.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): UrlNativeCardViewHolder = UrlNativeCardViewHolder(holder.elementAt<Context>(0, Context::class))
}

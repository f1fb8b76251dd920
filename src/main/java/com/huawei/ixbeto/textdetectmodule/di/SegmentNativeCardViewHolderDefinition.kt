/*
 * Koin definition that creates a SegmentNativeCardViewHolder for the Android Context passed as the
 * first injection parameter when it is resolved.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.SegmentNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SegmentNativeCardViewHolderDefinition : Function2<Scope, ParametersHolder, SegmentNativeCardViewHolder> {
    /**
     * The Context is looked up at index 0 before construction, so callers must pass it as the
     * first resolution parameter.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): SegmentNativeCardViewHolder {
        return com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.SegmentNativeCardViewHolder(holder.elementAt<Context>(0, Context::class))
    }

}

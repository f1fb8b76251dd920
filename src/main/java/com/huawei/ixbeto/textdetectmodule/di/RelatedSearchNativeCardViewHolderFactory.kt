package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.RelatedSearchNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RelatedSearch Native Card ViewHolder Factory
 */
val RelatedSearchNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, RelatedSearchNativeCardViewHolder> = { _, params ->
    RelatedSearchNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

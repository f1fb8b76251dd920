package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.DigestNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Digest Native Card ViewHolder Factory
 */
val DigestNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, DigestNativeCardViewHolder> = { _, params ->
    DigestNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

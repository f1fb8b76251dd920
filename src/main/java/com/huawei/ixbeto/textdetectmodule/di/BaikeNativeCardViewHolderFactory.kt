package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaikeNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Baike Native Card ViewHolder Factory
 */
val BaikeNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, BaikeNativeCardViewHolder> = { _, params ->
    BaikeNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

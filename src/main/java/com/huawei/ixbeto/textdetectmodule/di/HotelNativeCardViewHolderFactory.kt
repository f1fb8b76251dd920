package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.HotelNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Hotel Native Card ViewHolder Factory
 */
val HotelNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, HotelNativeCardViewHolder> = { _, params ->
    HotelNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.TaobaoNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Taobao Native Card ViewHolder Factory
 */
val TaobaoNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, TaobaoNativeCardViewHolder> = { _, params ->
    TaobaoNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

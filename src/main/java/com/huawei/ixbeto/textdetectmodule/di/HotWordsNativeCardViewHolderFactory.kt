package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.HotWordsNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * HotWords Native Card ViewHolder Factory
 */
val HotWordsNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, HotWordsNativeCardViewHolder> = { _, params ->
    HotWordsNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

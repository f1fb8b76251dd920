package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.DouyinNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Douyin Native Card ViewHolder Factory
 */
val DouyinNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, DouyinNativeCardViewHolder> = { _, params ->
    DouyinNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

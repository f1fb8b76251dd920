package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.WeiboNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Weibo Native Card ViewHolder Factory
 */
val WeiboNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, WeiboNativeCardViewHolder> = { _, params ->
    WeiboNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BookNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Book Native Card ViewHolder Factory
 */
val BookNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, BookNativeCardViewHolder> = { _, params ->
    BookNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

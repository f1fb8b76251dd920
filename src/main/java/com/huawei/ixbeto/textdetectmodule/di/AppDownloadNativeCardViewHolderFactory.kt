package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.appdownload.view.AppDownloadNativeCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AppDownload Native Card ViewHolder Factory
 */
val AppDownloadNativeCardViewHolderFactory: Function2<Scope, ParametersHolder, AppDownloadNativeCardViewHolder> = { _, params ->
    AppDownloadNativeCardViewHolder(params.elementAt<Context>(0, Context::class))
}

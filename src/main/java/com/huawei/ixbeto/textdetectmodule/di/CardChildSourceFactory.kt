package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardChildSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CardChildSource Factory
 */
val CardChildSourceFactory: Function2<Scope, ParametersHolder, CardChildSource> = { _, params ->
    CardChildSource(params.elementAt<Context>(0, Context::class))
}

package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardMenuSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CardMenuSource Factory
 */
val CardMenuSourceFactory: Function2<Scope, ParametersHolder, CardMenuSource> = { _, params ->
    CardMenuSource(params.elementAt<Context>(0, Context::class))
}

package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CardEventBus Factory
 */
val CardEventBusFactory: Function2<Scope, ParametersHolder, CardEventBus> = { _, params ->
    CardEventBus(params.elementAt<Context>(0, Context::class))
}

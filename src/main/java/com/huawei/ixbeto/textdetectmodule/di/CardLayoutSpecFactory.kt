package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardLayoutSpec
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CardLayoutSpec Factory
 */
val CardLayoutSpecFactory: Function2<Scope, ParametersHolder, CardLayoutSpec> = { _, params ->
    CardLayoutSpec(params.elementAt<Context>(0, Context::class))
}

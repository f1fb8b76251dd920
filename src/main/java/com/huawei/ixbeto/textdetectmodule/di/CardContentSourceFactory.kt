package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardContentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CardContentSource Factory
 */
val CardContentSourceFactory: Function2<Scope, ParametersHolder, CardContentSource> = { _, _ ->
    CardContentSource()
}

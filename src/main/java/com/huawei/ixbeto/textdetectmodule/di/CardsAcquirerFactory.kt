package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CardsAcquirer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Cards Acquirer Factory
 */
val CardsAcquirerFactory: Function2<Scope, ParametersHolder, CardsAcquirer> = { scope, _ ->
    CardsAcquirer(scope.androidContext())
}

package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.CardView2
import kotlinx.coroutines.CoroutineScope
import com.huawei.ixbeto.textdetectmodule.ServiceCardSubPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceCardSubPresenterFactory : (Scope, ParametersHolder) -> ServiceCardSubPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceCardSubPresenter {
        // Expects three parameters in this exact order: CardDataSource at 0, CardView2 at 1, CoroutineScope
        // at 2.
        return ServiceCardSubPresenter(
            params.elementAt<CardDataSource>(0, CardDataSource::class),
            params.elementAt<CardView2>(1, CardView2::class),
            params.elementAt<CoroutineScope>(2, CoroutineScope::class)
        )
    }
}

package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.TextDetectView
import kotlinx.coroutines.CoroutineScope
import com.huawei.ixbeto.textdetectmodule.ServiceCardSubPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceCardSubPresenterFactory : (Scope, ParametersHolder) -> ServiceCardSubPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceCardSubPresenter {
        // Expects three parameters in this exact order, as the text detect presenter passes them:
        // TextDetectView at 0, CardDataSource (may be null) at 1, CoroutineScope at 2.
        return ServiceCardSubPresenter(
            params.elementAt<TextDetectView>(0, TextDetectView::class),
            params.elementAt<CardDataSource>(1, CardDataSource::class),
            params.elementAt<CoroutineScope>(2, CoroutineScope::class)
        )
    }
}

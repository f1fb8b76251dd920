package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.dq2
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RelatedSearchDataFetcherFactory :
    (Scope, ParametersHolder) -> RelatedSearchDataFetcher {
    override fun invoke(scope: Scope, params: ParametersHolder): RelatedSearchDataFetcher {
        // Only the first parameter, a dq2, is read; any further parameters are ignored.
        return RelatedSearchDataFetcher(params.elementAt<dq2>(0, dq2::class))
    }
}

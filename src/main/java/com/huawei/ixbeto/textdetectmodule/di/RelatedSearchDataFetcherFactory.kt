package com.huawei.ixbeto.textdetectmodule.di

import kotlinx.coroutines.CoroutineScope
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RelatedSearchDataFetcherFactory :
    (Scope, ParametersHolder) -> RelatedSearchDataFetcher {
    override fun invoke(scope: Scope, params: ParametersHolder): RelatedSearchDataFetcher {
        // Only the first parameter, a CoroutineScope, is read; any further parameters are ignored.
        return RelatedSearchDataFetcher(params.elementAt<CoroutineScope>(0, CoroutineScope::class))
    }
}

package com.huawei.ixbeto.textdetectmodule

import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RelatedSearchDataFetcherInjection(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): () -> RelatedSearchDataFetcher {

    /**
     * Each call looks up the fetcher again, passing the qualifier and parameters to get as given:
     * a KoinScopeComponent resolves from its own scope, anything else from the root scope.
     */
    override fun invoke(): RelatedSearchDataFetcher =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(RelatedSearchDataFetcher::class, qualifier, parameters)

}

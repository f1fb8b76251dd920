package com.huawei.ixbeto.taokouling.di

import app.bubble.BubbleDelegateProvider
import com.huawei.ixbeto.taokouling.bubble.TklBubbleAccessDelegateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TklBubbleAccessDelegateHolderFactory : Function2<Scope, ParametersHolder, BubbleDelegateProvider> {
    /**
     * Returns a fresh TklBubbleAccessDelegateHolder, typed as BubbleDelegateProvider like the
     * express variant.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): BubbleDelegateProvider = TklBubbleAccessDelegateHolder()
}

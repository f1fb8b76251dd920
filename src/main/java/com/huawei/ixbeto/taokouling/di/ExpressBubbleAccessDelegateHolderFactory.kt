package com.huawei.ixbeto.taokouling.di

import app.bubble.BubbleDelegateProvider
import com.huawei.ixbeto.taokouling.express.bubble.ExpressBubbleAccessDelegateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ExpressBubbleAccessDelegateHolder factory
 */
object ExpressBubbleAccessDelegateHolderFactory : Function2<Scope, ParametersHolder, BubbleDelegateProvider> {
    /**
     * Each call returns a new ExpressBubbleAccessDelegateHolder; the explicit BubbleDelegateProvider
     * return type keeps callers on the interface.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): BubbleDelegateProvider = ExpressBubbleAccessDelegateHolder()
}

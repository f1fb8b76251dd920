package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.BubbleAccessDelegate
import com.huawei.ixbeto.taokouling.bubble.TklBubbleAccessDelegateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TklBubbleAccessDelegateHolderFactory : Function2<Scope, ParametersHolder, BubbleAccessDelegate> {
    /**
     * Returns a fresh TklBubbleAccessDelegateHolder, typed as BubbleAccessDelegate like the
     * express variant.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): BubbleAccessDelegate = TklBubbleAccessDelegateHolder()
}

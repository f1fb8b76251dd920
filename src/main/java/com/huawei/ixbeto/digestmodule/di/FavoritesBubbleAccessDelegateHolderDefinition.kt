/*
 * Implements Function2<Scope, ParametersHolder, AccessDelegateHolder>, the same shape as a Koin
 * definition lambda with Scope as its receiver, so the object itself can be passed where Koin
 * expects that definition.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.AccessDelegateHolder
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleAccessDelegateHolder

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FavoritesBubbleAccessDelegateHolderDefinition : Function2<Scope, ParametersHolder, AccessDelegateHolder> {
    /**
     * Ignores scope and parameters; callers get a new FavoritesBubbleAccessDelegateHolder as
     * AccessDelegateHolder.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AccessDelegateHolder {
        return FavoritesBubbleAccessDelegateHolder()
    }
}

/*
 * Returns a new CardSortPolicy on each call. Scope and parameters are ignored, so callers need
 * pass nothing.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardSortPolicy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardSortPolicyFactory : Function2<Scope, ParametersHolder, CardSortPolicy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardSortPolicy {
        return CardSortPolicy()
    }
}

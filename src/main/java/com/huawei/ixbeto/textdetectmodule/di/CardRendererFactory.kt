/*
 * Gives Koin a factory that returns a new CardRenderer on every invocation and ignores the scope
 * and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardRenderer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardRendererFactory : Function2<Scope, ParametersHolder, CardRenderer> {
    override fun invoke(scope: Scope, holder: ParametersHolder): CardRenderer {
        return CardRenderer()
    }
}

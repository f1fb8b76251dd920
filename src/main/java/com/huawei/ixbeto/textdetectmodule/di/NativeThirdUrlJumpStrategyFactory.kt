/*
 * Exposes a new NativeThirdUrlJumpStrategy under the CardUrlResolver type, so Koin lookups of that
 * type get this implementation. The scope and parameters are ignored.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeThirdUrlJumpStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NativeThirdUrlJumpStrategyFactory : Function2<Scope, ParametersHolder, CardUrlResolver> {
    override fun invoke(scope: Scope, holder: ParametersHolder): CardUrlResolver {
        return NativeThirdUrlJumpStrategy()
    }
}

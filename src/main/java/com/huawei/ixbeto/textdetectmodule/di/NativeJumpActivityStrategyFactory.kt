/*
 * Gives Koin a factory that builds a new NativeJumpActivityStrategy on every invocation and uses
 * neither the scope nor any parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NativeJumpActivityStrategyFactory : Function2<Scope, ParametersHolder, NativeJumpActivityStrategy> {
    override fun invoke(scope: Scope, holder: ParametersHolder): NativeJumpActivityStrategy {
        return NativeJumpActivityStrategy()
    }
}

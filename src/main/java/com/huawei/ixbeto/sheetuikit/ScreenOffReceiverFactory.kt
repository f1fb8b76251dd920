/*
 * Supplies a ScreenOffReceiver for Koin with no inputs and ignores the scope and parameters.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScreenOffReceiverFactory : Function2<Scope, ParametersHolder, ScreenOffReceiver> {
    /**
     * Each call builds a new receiver. Any sharing comes from how the definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScreenOffReceiver = ScreenOffReceiver()
}

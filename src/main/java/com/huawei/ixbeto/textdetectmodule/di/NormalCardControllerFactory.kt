/*
 * Gives Koin a factory that builds a new NormalCardController on every invocation and uses neither
 * the scope nor any parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NormalCardControllerFactory : Function2<Scope, ParametersHolder, NormalCardController> {
    override fun invoke(scope: Scope, holder: ParametersHolder): NormalCardController {
        return NormalCardController()
    }
}

/*
 * Gives Koin a factory that builds a new LocationCardController on every invocation and uses
 * neither the scope nor any parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.LocationCardController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationCardControllerFactory : Function2<Scope, ParametersHolder, LocationCardController> {
    override fun invoke(scope: Scope, holder: ParametersHolder): LocationCardController {
        return LocationCardController()
    }
}

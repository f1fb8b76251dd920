/*
 * Gives Koin a factory that builds a new VideoCardController on every invocation and uses neither
 * the scope nor any parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.VideoCardController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoCardControllerFactory : Function2<Scope, ParametersHolder, VideoCardController> {
    override fun invoke(scope: Scope, holder: ParametersHolder): VideoCardController {
        return VideoCardController()
    }
}

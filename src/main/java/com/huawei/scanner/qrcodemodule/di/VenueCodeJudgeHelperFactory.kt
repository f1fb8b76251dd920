/*
 * Koin factory function returning a new VenueCodeJudgeHelper on each invocation; the scope and
 * parameters it receives go unused.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.VenueCodeJudgeHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Venue Code Judge Helper
 */
object VenueCodeJudgeHelperFactory : Function2<Scope, ParametersHolder, VenueCodeJudgeHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): VenueCodeJudgeHelper {
        return VenueCodeJudgeHelper()
    }
}

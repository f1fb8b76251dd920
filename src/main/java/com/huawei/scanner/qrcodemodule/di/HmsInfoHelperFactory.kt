/*
 * Koin factory function returning a new HmsInfoHelper on each invocation; it ignores the scope and
 * parameters it is given.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.HmsInfoHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Hms Info Helper
 */
object HmsInfoHelperFactory : Function2<Scope, ParametersHolder, HmsInfoHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): HmsInfoHelper {
        return HmsInfoHelper()
    }
}

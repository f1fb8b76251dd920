/*
 * Koin definition that returns a new ExpressFaHelper on each call, with no dependencies drawn from
 * the scope or the parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.ExpressFaHelper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExpressFaHelperDefinition : Function2<Scope, ParametersHolder, ExpressFaHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ExpressFaHelper {
        return ExpressFaHelper()
    }
}

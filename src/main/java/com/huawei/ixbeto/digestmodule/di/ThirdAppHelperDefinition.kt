/*
 * Koin definition that ignores its scope and parameters and constructs a new ThirdAppHelper on
 * each invocation.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.util.ThirdAppHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThirdAppHelperDefinition : (Scope, ParametersHolder) -> ThirdAppHelper {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ThirdAppHelper {
        return ThirdAppHelper()
    }
}

/*
 * Koin factory function producing a new CodeScanStatus per invocation, taking nothing from the
 * scope or parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Code Scan Status
 */
object CodeScanStatusFactory : Function2<Scope, ParametersHolder, CodeScanStatus> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeScanStatus {
        return CodeScanStatus()
    }
}

/*
 * Koin factory function that builds a new HonorPcAssistantIntentChecker on each invocation;
 * neither the scope nor the parameters it receives are read.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.qrcode.checker.HonorPcAssistantIntentChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Pc Assistant Intent Checker
 */
object HonorPcAssistantIntentCheckerFactory : Function2<Scope, ParametersHolder, HonorPcAssistantIntentChecker> {
    override fun invoke(scope: Scope, params: ParametersHolder): HonorPcAssistantIntentChecker {
        return HonorPcAssistantIntentChecker()
    }
}

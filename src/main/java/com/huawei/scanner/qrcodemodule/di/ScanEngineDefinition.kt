/*
 * Koin definition that binds the ScanEngine interface to a new ScanKitEngine, so code resolving
 * ScanEngine receives that implementation.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.codescanmodule.ScanEngine
import com.huawei.scanner.codescanmodule.ScanKitEngine
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScanEngineDefinition : Function2<Scope, ParametersHolder, ScanEngine> {
    override fun invoke(scope: Scope, params: ParametersHolder): ScanEngine {
        return ScanKitEngine()
    }
}

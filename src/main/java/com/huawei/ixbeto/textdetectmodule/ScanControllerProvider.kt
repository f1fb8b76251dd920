/*
 * Stands in as a () -> ScanController function that looks up ScanController through Koin each time
 * it is invoked, not when it is constructed.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.ScanController

/**
 * Resolves the ScanController from the component's own scope, or from the root scope.
 */
internal class ScanControllerProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ScanController {
    override fun invoke(): ScanController {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A null qualifier makes Koin pick the unqualified definition, and null parameters supply
        // no constructor arguments.
        return scope.get(ScanController::class,
                qualifier,
                parameters)
    }
}

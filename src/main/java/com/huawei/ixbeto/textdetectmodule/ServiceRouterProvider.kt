/*
 * Supplies ServiceRouter lazily as a zero-argument function: nothing is resolved until invoke
 * runs, and each run repeats the lookup.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.ServiceRouter

/**
 * Resolves the ServiceRouter from the component's own scope, or from the root scope.
 */
internal class ServiceRouterProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ServiceRouter {
    override fun invoke(): ServiceRouter {
        // The type test runs per call, so the same provider uses whatever scope the component
        // exposes at that moment.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ServiceRouter::class,
                qualifier,
                parameters)
    }
}

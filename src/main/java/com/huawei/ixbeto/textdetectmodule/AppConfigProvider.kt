package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.AppConfig

/**
 * Resolves the AppConfig from the component's own scope, or from the root scope.
 */
internal class AppConfigProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> AppConfig {
    override fun invoke(): AppConfig {
        // The scope is picked from the component's runtime type on every call.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Qualifier and parameters may be null; Koin throws if no AppConfig matches.
        return scope.get(AppConfig::class,
                qualifier,
                parameters)
    }
}

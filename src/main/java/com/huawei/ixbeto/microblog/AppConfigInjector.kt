/*
 * Resolves AppConfig through Koin as a zero-argument function. A component with its own scope
 * resolves from that scope, and any other component falls back to the root scope.
 */
package com.huawei.ixbeto.microblog

import com.huawei.hag.abilitykit.proguard.AppConfig
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 从组件的 Koin 作用域中获取 AppConfig 实例
 */
@OptIn(KoinInternalApi::class)
class AppConfigInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?
) : Function0<AppConfig> {

    override operator fun invoke(): AppConfig {
        // The root scope is reached through the internal scope registry, which is why the class
        // opts in to KoinInternalApi.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(AppConfig::class, qualifier, parameters)
    }
}

package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.AppConfig
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Deferred lookup of AppConfig; each invoke resolves again, applying qualifier and parameters at
 * that moment.
 */
class ReportOcrPhotoInjectLambda(
    val thisInject: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : Lambda<AppConfig>(0), () -> AppConfig {

    override fun invoke(): AppConfig {
        // Resolve from the component's own scope when it has one, otherwise from the root scope
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope
        else thisInject.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified AppConfig definition.
        return scope.get(AppConfig::class, qualifier, parameters)
    }
}

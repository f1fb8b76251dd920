/*
 * Resolves an ImprovePlanChecker through Koin for the given component, qualifier and optional
 * parameter factory. The lookup runs on every invoke, not when the object is built.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class CanFeedbackShowInjectLambda(
    val thisInject: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : Lambda<ImprovePlanChecker>(0), () -> ImprovePlanChecker {

    override fun invoke(): ImprovePlanChecker {
        // Resolve from the component's own scope when it has one, otherwise from the root scope
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope
        else thisInject.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified definition, and a null parameters factory
        // passes no arguments. Koin throws if no matching definition exists.
        return scope.get(ImprovePlanChecker::class, qualifier, parameters)
    }
}

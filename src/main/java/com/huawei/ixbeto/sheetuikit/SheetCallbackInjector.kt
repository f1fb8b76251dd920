/*
 * Supplies a required SheetCallback on each call. It is resolved from the component's own scope if
 * it has one, and otherwise from the global Koin container.
 */
package com.huawei.ixbeto.sheetuikit

import app.mask.report.SheetCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SheetCallbackInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SheetCallback {
    override fun invoke(): SheetCallback {
        // A failed resolution throws, unlike the nullable lookup providers.
        return if (component is KoinScopeComponent)
            component.scope.get(SheetCallback::class, qualifier, parameters)
        else
            component.getKoin().get(SheetCallback::class, qualifier, parameters)
    }
}

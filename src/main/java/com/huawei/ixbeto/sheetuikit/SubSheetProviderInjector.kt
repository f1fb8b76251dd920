/*
 * Supplies a required SubSheetProvider on each call, from the component's own Koin scope or, for
 * components without one, from the global container.
 */
package com.huawei.ixbeto.sheetuikit

import app.ixbeto.sheet.SubSheetProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SubSheetProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SubSheetProvider {
    override fun invoke(): SubSheetProvider {
        // A missing definition throws here, so callers have no null path.
        return if (component is KoinScopeComponent)
            component.scope.get(SubSheetProvider::class, qualifier, parameters)
        else
            component.getKoin().get(SubSheetProvider::class, qualifier, parameters)
    }
}

/*
 * Supplies a required SheetDataSource on each call, using the component's scope when it has one
 * and the global Koin container otherwise.
 */
package com.huawei.ixbeto.sheetuikit

import app.ixbeto.sheet.SheetDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SheetDataSourceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SheetDataSource {
    override fun invoke(): SheetDataSource {
        // Each invocation resolves again, so a factory definition yields a new instance while a
        // single or scoped one is reused.
        return if (component is KoinScopeComponent)
            component.scope.get(SheetDataSource::class, qualifier, parameters)
        else
            component.getKoin().get(SheetDataSource::class, qualifier, parameters)
    }
}

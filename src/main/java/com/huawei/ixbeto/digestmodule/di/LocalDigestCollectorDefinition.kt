/*
 * Koin definition that builds a new LocalDigestCollector on each resolution; the scope and any
 * parameters passed are ignored.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalDigestCollectorDefinition : Function2<Scope, ParametersHolder, LocalDigestCollector> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): LocalDigestCollector = LocalDigestCollector()
}

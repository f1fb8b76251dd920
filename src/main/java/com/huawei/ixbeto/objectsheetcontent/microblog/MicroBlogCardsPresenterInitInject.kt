/*
 * When invoked, resolves a LifecycleMarker from Koin with the stored qualifier and parameter
 * supplier, using the component's own scope if it is a KoinScopeComponent and the root scope
 * otherwise.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog

import app.elravik.lifecycle.marker.LifecycleMarker
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class MicroBlogCardsPresenterInitInject(private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: () -> ParametersHolder
) : Function0<LifecycleMarker> {
    override fun invoke(): LifecycleMarker {
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        // Koin's get throws when no definition matches the type and qualifier.
        return scope.get(qualifier, parameters)
    }
}

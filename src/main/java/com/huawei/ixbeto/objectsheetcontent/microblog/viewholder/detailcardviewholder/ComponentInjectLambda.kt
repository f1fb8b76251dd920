/*
 * Supplies a CardReporter on demand through Koin, choosing the lookup scope by the kind of
 * component it was built with, and passes the qualifier and parameter factory through unchanged.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import com.huawei.hag.abilitykit.proguard.CardReporter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the reporter from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class ComponentInjectLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>,
) : Function0<Any> {
    override fun invoke(): Any {
        if (component is KoinScopeComponent) {
            // The parameters function is handed to Koin rather than called here, so its values are
            // built at lookup time.
            return component.scope.get<CardReporter>(CardReporter::class, qualifier, parameters)
        }
        return component.getKoin().scopeRegistry.rootScope.get<CardReporter>(CardReporter::class, qualifier, parameters)
    }
}

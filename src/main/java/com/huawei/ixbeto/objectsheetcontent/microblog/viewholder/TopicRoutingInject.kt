/*
 * Resolves a RoutingHelper for the topic card each time it is invoked, using the component's own
 * scope when one is available and the root scope otherwise.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.common.microblog.RoutingHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Inject the routing helper into MicroBlogTopicCardViewHolder, from the component's scope or the root scope
 */
@OptIn(KoinInternalApi::class)
class TopicRoutingInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RoutingHelper> {
    override operator fun invoke(): RoutingHelper {
        var scope: Scope
        if (component is KoinScopeComponent) {
            scope = component.scope
        } else {
            scope = component.getKoin().scopeRegistry.rootScope
        }
        // A lambda such as TopicRoutingParams can supply the parameters; a null qualifier selects
        // the unqualified definition, and Koin throws when nothing matches.
        return scope.get<RoutingHelper>(qualifier, parameters)
    }
}

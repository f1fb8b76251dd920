/*
 * Resolves a MicroBlogDataReporter for the topic card on each call, from the component's scope if
 * it has one and from the root scope otherwise.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.hag.abilitykit.proguard.MicroBlogDataReporter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * 通过注入方式为[MicroBlogTopicCardViewHolder]提供MicroBlogDataReporter
 * 从组件作用域或根作用域获取MicroBlogDataReporter
 */
@OptIn(KoinInternalApi::class)
class TopicReportDataInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<MicroBlogDataReporter> {
    override operator fun invoke(): MicroBlogDataReporter {
        var scope: Scope
        // The type check runs on every call, and a component that is not a scope component always
        // uses the root scope of its Koin instance.
        if (component is KoinScopeComponent) {
            scope = component.scope
        } else {
            scope = component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws if no matching definition can be resolved for this qualifier.
        return scope.get<MicroBlogDataReporter>(qualifier, parameters)
    }
}

/*
 * Hands out ShareHelper as a deferred () -> ShareHelper function, resolving it through Koin only
 * when invoked and again on every call.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.ShareHelper

/**
 * Resolves the ShareHelper from the component's own scope, or from the root scope.
 */
internal class ShareHelperProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ShareHelper {
    override fun invoke(): ShareHelper {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // If no definition matches the type and qualifier, Koin throws rather than returning null.
        return scope.get(ShareHelper::class,
                qualifier,
                parameters)
    }
}

package com.huawei.ixbeto.textdetectmodule

/**
 * Resolves the ServiceCardSubPresenter from the component's own scope, or from the root scope.
 */
internal class ServiceCardSubPresenterProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ServiceCardSubPresenter {
    override fun invoke(): ServiceCardSubPresenter {
        // The check is on the runtime type, made at each invoke, not at construction.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified definition; Koin throws when none matches.
        return scope.get(ServiceCardSubPresenter::class,
                qualifier,
                parameters)
    }
}

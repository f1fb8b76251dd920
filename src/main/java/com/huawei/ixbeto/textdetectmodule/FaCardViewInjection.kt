package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.FaCardView
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class FaCardViewInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : Function0<FaCardView> {
    override fun invoke(): FaCardView {
        // Uses the component's own scope when it has one, otherwise the Koin root scope, so scoped
        // definitions take precedence.
        val scope = if (component is KoinScopeComponent) component.scope else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(FaCardView::class, qualifier, parameters)
    }
}

/*
 * Resolves a BusinessExposureCalculator from Koin per call, searching the component's own scope
 * when it is a KoinScopeComponent and the root scope otherwise.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class DetailSpecialExposureInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BusinessExposureCalculator> {
    override operator fun invoke(): BusinessExposureCalculator {
        var scope: Scope
        if (component is KoinScopeComponent) {
            scope = component.scope
        } else {
            scope = component.getKoin().scopeRegistry.rootScope
        }
        // Nothing is cached here, so whether repeated calls return the same instance depends on
        // whether the definition is declared as a single or a factory.
        return scope.get<BusinessExposureCalculator>(qualifier, parameters)
    }
}

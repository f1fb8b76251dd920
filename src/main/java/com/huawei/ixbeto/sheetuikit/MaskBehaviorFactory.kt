/*
 * Supplies a MaskBehavior for Koin without reading the scope or any parameters.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.mask.common.MaskBehavior
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MaskBehaviorFactory : Function2<Scope, ParametersHolder, MaskBehavior> {
    /**
     * Each invocation constructs a new instance. Whether it is reused depends on how the
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MaskBehavior = MaskBehavior()
}

/*
 * Supplies a TextDetectMaskBehavior for Koin and uses neither the resolving scope nor the
 * parameters.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.mask.text.TextDetectMaskBehavior
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextDetectMaskBehaviorFactory : Function2<Scope, ParametersHolder, TextDetectMaskBehavior> {
    /**
     * Each call constructs a new instance, so any reuse depends on how the definition is
     * registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TextDetectMaskBehavior = TextDetectMaskBehavior()
}

/*
 * Creates a HiAiMaskViewImpl from two positional injection parameters: Activity first, then Scope,
 * matching the presenter definition's order.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskViewImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HiAiMaskViewDefinition : Function2<Scope, ParametersHolder, HiAiMaskViewImpl> {
    /**
     * The resolving scope argument is ignored in favor of the passed Scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HiAiMaskViewImpl(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

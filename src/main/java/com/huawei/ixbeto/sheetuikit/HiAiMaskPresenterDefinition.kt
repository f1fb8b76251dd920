/*
 * Creates a HiAiMaskPresenterImpl from injection parameters read by position and type: an Activity
 * at index 0 and a Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskPresenterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HiAiMaskPresenterDefinition : Function2<Scope, ParametersHolder, HiAiMaskPresenterImpl> {
    /**
     * The resolving scope is unused; the presenter gets the Scope the caller passed.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HiAiMaskPresenterImpl(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

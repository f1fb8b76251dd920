/*
 * Builds a BlurViewManager for Koin from the Activity passed as the first parameter at injection
 * time.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.blur.BlurViewManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlurViewManagerDefinition : Function2<Scope, ParametersHolder, BlurViewManager> {
    /**
     * The scope argument goes unused, so only the caller's parameter list decides the result.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BlurViewManager(parameters.elementAt(0, Activity::class))
}

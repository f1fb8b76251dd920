/*
 * Creates a CustomMaskManager for Koin, taking an Activity at index 0 and a Scope at index 1 from
 * the injection parameters.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.mask.custom.CustomMaskManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CustomMaskManagerFactory : Function2<Scope, ParametersHolder, CustomMaskManager> {
    /**
     * Both lookups are typed and positional, so callers must pass exactly that order. The scope
     * argument of invoke is not used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CustomMaskManager = parameters.elementAt<Activity>(0, Activity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            CustomMaskManager(activity, it)
        }
    }
}

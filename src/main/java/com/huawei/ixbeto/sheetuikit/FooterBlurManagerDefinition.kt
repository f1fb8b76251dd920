/*
 * Builds a FooterBlurManager for Koin from the Activity passed as the sole injection parameter, at
 * index 0.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.ixbeto.sheet.blur.FooterBlurManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FooterBlurManagerDefinition : Function2<Scope, ParametersHolder, FooterBlurManager> {
    /**
     * The resolving scope argument is unused; only the caller's Activity feeds the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        FooterBlurManager(parameters.elementAt(0, Activity::class))
}

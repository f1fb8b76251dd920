/*
 * Builds a HeaderBlurManager from the Activity passed as the first injection parameter, mirroring
 * the footer blur definition.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.ixbeto.sheet.blur.HeaderBlurManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeaderBlurManagerDefinition : Function2<Scope, ParametersHolder, HeaderBlurManager> {
    /**
     * The resolving scope argument is ignored; the Activity must be at index 0.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HeaderBlurManager(parameters.elementAt(0, Activity::class))
}

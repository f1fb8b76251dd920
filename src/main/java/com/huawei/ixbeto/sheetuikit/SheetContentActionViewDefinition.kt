/*
 * Publicly visible definition that builds a SheetContentActionView and declares
 * SheetStateController, hiding the concrete class; it reads an Activity then a Scope.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.ixbeto.sheet.contract.SheetStateController
import com.huawei.ixbeto.sheetuikit.action.SheetContentActionView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SheetContentActionViewDefinition : Function2<Scope, ParametersHolder, SheetStateController> {
    /**
     * The resolving scope argument is ignored; the view gets the caller's Scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SheetContentActionView(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

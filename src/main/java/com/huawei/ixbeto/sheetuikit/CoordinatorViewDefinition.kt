/*
 * Publicly visible definition that builds a CoordinatorView but declares SheetView, so consumers
 * see only that type.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import app.ixbeto.sheet.SheetView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoordinatorViewDefinition : Function2<Scope, ParametersHolder, SheetView> {
    /**
     * Arguments come by position: FragmentActivity first, Scope second; the resolving scope is
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CoordinatorView(parameters.elementAt(0, FragmentActivity::class), parameters.elementAt(1, Scope::class))
}

/*
 * Publicly visible definition that builds a SheetContentActionPresenter but declares
 * SheetController, so resolvers receive only that contract; it reads a FragmentActivity then a
 * Scope.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import app.ixbeto.sheet.contract.SheetController
import com.huawei.ixbeto.sheetuikit.action.SheetContentActionPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SheetContentActionPresenterDefinition : Function2<Scope, ParametersHolder, SheetController> {
    /**
     * The resolving scope is unused; both constructor arguments come from parameters, by position.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SheetContentActionPresenter(parameters.elementAt(0, FragmentActivity::class), parameters.elementAt(1, Scope::class))
}

/*
 * Builds a SubSheetPresenter exposed only as a SheetStateListener, taking an Activity at index 0
 * and a Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.sheet.state.SheetStateListener
import com.huawei.ixbeto.sheetuikit.subSheet.SubSheetPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubSheetPresenterDefinition : Function2<Scope, ParametersHolder, SheetStateListener> {
    /**
     * The resolving scope is unused; both arguments must be passed, in this order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SubSheetPresenter(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

/*
 * Builds a SubSheetView exposed only as a SheetStateObserver, from an Activity at index 0 and a
 * Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.sheet.state.SheetStateObserver
import com.huawei.ixbeto.sheetuikit.subSheet.SubSheetView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubSheetViewDefinition : Function2<Scope, ParametersHolder, SheetStateObserver> {
    /**
     * The resolving scope argument is ignored; the view receives the passed Scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SubSheetView(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

/*
 * Creates a BottomSheetHeaderTabSelectorView for Koin from an Activity at index 0 and a Scope at
 * index 1 of the injection parameters.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.sheet.view.BottomSheetView
import com.huawei.ixbeto.sheetuikit.tabselector.BottomSheetHeaderTabSelectorView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomSheetHeaderTabSelectorViewFactory : Function2<Scope, ParametersHolder, BottomSheetView> {
    /**
     * Typed as BottomSheetView, so resolving code gets the general view type. Parameter order
     * matters: swapping Activity and Scope breaks the typed lookups. The resolving scope goes
     * unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BottomSheetView = parameters.elementAt<Activity>(0, Activity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            BottomSheetHeaderTabSelectorView(activity, it)
        }
    }
}

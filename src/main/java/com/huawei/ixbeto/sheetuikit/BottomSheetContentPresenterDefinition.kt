/*
 * Creates a BottomSheetContentPresenter from two injection parameters: the Activity at index 0 and
 * a Scope at index 1, in that order.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomSheetContentPresenterDefinition : Function2<Scope, ParametersHolder, BottomSheetContentPresenter> {
    /**
     * The Scope passed in parameters is handed to the presenter; the resolving scope argument is
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BottomSheetContentPresenter(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

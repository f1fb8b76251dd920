/*
 * Creates a BottomSheetFooterPresenter from positional injection parameters: Activity at index 0,
 * Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomSheetFooterPresenterDefinition : Function2<Scope, ParametersHolder, BottomSheetFooterPresenter> {
    /**
     * The resolving scope argument is unused; callers must pass both values in this order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BottomSheetFooterPresenter(parameters.elementAt(0, Activity::class), parameters.elementAt(1, Scope::class))
}

/*
 * Produces an HwBottomSheetBehavior for Koin from the View passed as the first injection
 * parameter.
 */
package com.huawei.ixbeto.sheetuikit

import android.view.View
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HwBottomSheetBehaviorFromView : Function2<Scope, ParametersHolder, HwBottomSheetBehavior> {
    /**
     * Only index 0 is read and it must be a View. The resolving scope is ignored, and each call
     * delegates to HwBottomSheetBehavior.create.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): HwBottomSheetBehavior = parameters.elementAt<View>(0, View::class).let {
        HwBottomSheetBehavior.create(it)
    }
}

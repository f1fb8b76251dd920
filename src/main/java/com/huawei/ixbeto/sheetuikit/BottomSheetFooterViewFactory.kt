/*
 * Builds a BottomSheetFooterView as a Koin definition from two injection parameters: an Activity
 * at index 0 and a Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomSheetFooterViewFactory : Function2<Scope, ParametersHolder, BottomSheetFooterView> {
    /**
     * The Scope handed to the view is the one passed at index 1, not the resolving scope argument;
     * fewer than two parameters make the lookup fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BottomSheetFooterView = parameters.elementAt<Activity>(0, Activity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            BottomSheetFooterView(activity, it)
        }
    }
}

/*
 * Builds a BottomSheetHeaderView for Koin from an Activity at index 0 and a Scope at index 1 of
 * the parameters.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.listener.ResultObserver
import com.huawei.ixbeto.sheetuikit.header.BottomSheetHeaderView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomSheetHeaderViewFactory : Function2<Scope, ParametersHolder, ResultObserver> {
    /**
     * Exposed only as ResultObserver. The view is bound to the Scope passed as a parameter rather
     * than the scope doing the resolving.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResultObserver = parameters.elementAt<Activity>(0, Activity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            BottomSheetHeaderView(activity, it)
        }
    }
}

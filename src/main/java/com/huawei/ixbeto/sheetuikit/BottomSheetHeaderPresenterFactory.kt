/*
 * Supplies a BottomSheetHeaderPresenter as a Koin definition, reading an Activity at index 0 and a
 * Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.listener.ResultListener
import com.huawei.ixbeto.sheetuikit.header.BottomSheetHeaderPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomSheetHeaderPresenterFactory : Function2<Scope, ParametersHolder, ResultListener> {
    /**
     * The declared return type is ResultListener, so anything resolving this definition sees only
     * that interface; the presenter receives the parameter Scope, not the resolving one.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResultListener = parameters.elementAt<Activity>(0, Activity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            BottomSheetHeaderPresenter(activity, it)
        }
    }
}

/*
 * Publicly visible Koin definition that builds a CoordinatorPresenter from a FragmentActivity at
 * index 0 and a Scope at index 1.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoordinatorPresenterDefinition : Function2<Scope, ParametersHolder, CoordinatorPresenter> {
    /**
     * The Scope handed over is the one from parameters, not the scope doing the resolution.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CoordinatorPresenter(parameters.elementAt(0, FragmentActivity::class), parameters.elementAt(1, Scope::class))
}

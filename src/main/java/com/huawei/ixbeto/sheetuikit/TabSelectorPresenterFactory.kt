/*
 * Builds a TabSelectorPresenter for Koin from a FragmentActivity at index 0 and a Scope at index 1
 * of the parameters.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TabSelectorPresenterFactory : Function2<Scope, ParametersHolder, TabSelectorPresenter> {
    /**
     * Index 0 must be a FragmentActivity, not just any Activity, or the typed lookup fails. The
     * presenter gets the parameter Scope instead of the resolving one.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TabSelectorPresenter = parameters.elementAt<FragmentActivity>(0, FragmentActivity::class).let { activity ->
        parameters.elementAt<Scope>(1, Scope::class).let {
            TabSelectorPresenter(activity, it)
        }
    }
}

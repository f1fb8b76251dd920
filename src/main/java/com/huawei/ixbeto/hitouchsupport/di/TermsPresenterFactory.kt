/*
 * Builds a TermsPresenter from two positional Koin parameters, index 0 read as TermsBaseActivity
 * and index 1 as TermsView, so callers must pass them in that order.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsPresenter
import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TermsPresenterFactory : Function2<Scope, ParametersHolder, TermsPresenter> {
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsPresenter =
        TermsPresenter(holder.elementAt(0, TermsBaseActivity::class), holder.elementAt(1, TermsView::class))
}

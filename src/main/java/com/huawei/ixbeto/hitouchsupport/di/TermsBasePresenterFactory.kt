/*
 * Builds a TermsBasePresenter when Koin resolves one, reading the first injection parameter as the
 * TermsBaseActivity, so callers must pass that activity first; the scope is unused.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsBasePresenter
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TermsBasePresenterFactory : Function2<Scope, ParametersHolder, TermsBasePresenter> {
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsBasePresenter =
        TermsBasePresenter(holder.elementAt(0, TermsBaseActivity::class))
}

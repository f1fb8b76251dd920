/*
 * Koin definition that builds a UserAgreementPresenter bound to the TermsView passed in at
 * injection time; the scope is unused.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.agreement.UserAgreementPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create UserAgreementPresenter definition
*/
object UserAgreementPresenterDefinition : Function2<Scope, ParametersHolder, UserAgreementPresenter> {
    /**
     * Only the first parameter is read, and it must be a TermsView; further parameters have no
     * effect.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder):
        UserAgreementPresenter = UserAgreementPresenter(holder.elementAt(0, TermsView::class))
}

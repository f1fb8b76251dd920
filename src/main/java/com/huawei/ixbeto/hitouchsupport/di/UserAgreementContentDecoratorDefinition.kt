/*
 * Koin definition that creates a UserAgreementContentDecorator for the TermsView supplied by the
 * caller as an injection parameter.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.agreement.decorator.UserAgreementContentDecorator
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create UserAgreementContentDecorator definition
*/
object UserAgreementContentDecoratorDefinition : Function2<Scope, ParametersHolder, UserAgreementContentDecorator> {
    /**
     * The view is taken from index 0, so callers must pass it first; later parameters are ignored
     * and a missing one makes Koin throw.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder):
        UserAgreementContentDecorator = UserAgreementContentDecorator(holder.elementAt(0, TermsView::class))
}

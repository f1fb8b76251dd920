/*
 * Koin definition that builds a PlaceholderDecorator from parameters supplied at injection time;
 * the scope argument is unused.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.PlaceholderDecorator
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create PlaceholderDecorator definition
*/
object PlaceholderDecoratorDefinition : Function2<Scope, ParametersHolder, PlaceholderDecorator> {
    /**
     * Callers pass a TermsBaseActivity first and a TermsView second, because elementAt reads by
     * index; Koin throws when either is missing.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PlaceholderDecorator =
        PlaceholderDecorator(holder.elementAt(0, TermsBaseActivity::class), holder.elementAt(1, TermsView::class))
}

/*
 * Koin definition that builds a TermsViewController from the one TermsView passed at injection
 * time, ignoring the scope.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.hag.abilitykit.proguard.TermsViewController
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create TermsViewController definition
*/
object TermsViewControllerDefinition : Function2<Scope, ParametersHolder, TermsViewController> {
    /**
     * The view must be the first parameter; anything after it is never read.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsViewController =
        TermsViewController(holder.elementAt(0, TermsView::class))
}

/*
 * Koin definition that wraps the single TermsView parameter in a new TermsViewBinder; the scope is
 * not consulted.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.hag.abilitykit.proguard.TermsViewBinder
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create TermsViewBinder definition
*/
object TermsViewBinderDefinition : Function2<Scope, ParametersHolder, TermsViewBinder> {
    /**
     * Only index 0 is read, so extra parameters are ignored and an empty holder makes Koin throw.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsViewBinder =
        TermsViewBinder(holder.elementAt(0, TermsView::class))
}

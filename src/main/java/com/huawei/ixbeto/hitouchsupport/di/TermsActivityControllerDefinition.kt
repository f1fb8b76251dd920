/*
 * Koin definition for TermsActivityController, built from an activity and view that the caller
 * passes as injection parameters.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsActivityController
import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create TermsActivityController definition
*/
object TermsActivityControllerDefinition : Function2<Scope, ParametersHolder, TermsActivityController> {
    /**
     * Index 0 is read as the TermsBaseActivity and index 1 as the TermsView, so argument order at
     * the call site must match.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsActivityController =
        TermsActivityController(holder.elementAt(0, TermsBaseActivity::class), holder.elementAt(1, TermsView::class))
}

/*
 * Koin definition that creates a TermsActivityHelper from caller-supplied parameters rather than
 * from anything resolved in the scope.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.TermsActivityHelper
import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create TermsActivityHelper definition
*/
object TermsActivityHelperDefinition : Function2<Scope, ParametersHolder, TermsActivityHelper> {
    /**
     * The activity is expected first and the TermsView second; with fewer than two parameters Koin
     * throws when this runs.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TermsActivityHelper =
        TermsActivityHelper(holder.elementAt(0, TermsBaseActivity::class), holder.elementAt(1, TermsView::class))
}

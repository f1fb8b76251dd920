/*
 * Koin definition that creates a UserAgreementView from an Android Activity passed as the first
 * injection parameter.
 */
package com.huawei.ixbeto.hitouchsupport.di

import android.app.Activity
import com.huawei.ixbeto.hitouchsupport.agreement.UserAgreementView
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create UserAgreementView definition
*/
object UserAgreementViewDefinition : Function2<Scope, ParametersHolder, UserAgreementView> {
    /**
     * Any Activity subclass may be passed here, and only index 0 is read; an empty holder makes
     * Koin throw.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder):
        UserAgreementView = UserAgreementView(holder.elementAt(0, Activity::class))
}

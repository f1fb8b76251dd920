package com.huawei.ixbeto.hitouchsupport.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy agreement dialog, built for the activity passed as first parameter
 *
 */
internal object PrivacyAgreementDialogFactory :
    Function2<Scope, ParametersHolder, PrivacyAgreementDialog> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyAgreementDialog {
        // Callers must pass the Activity as parameter 0; a missing or non-Activity value fails
        // resolution.
        return PrivacyAgreementDialog(holder.elementAt(0, Activity::class))
    }
}

/*
 * Koin definition for the PrivacyDialogHelper, usable wherever Koin expects a definition function.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyDialogHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * user privacy dialog
 *
 */
internal object PrivacyDialogHelperFactory :
    Function2<Scope, ParametersHolder, PrivacyDialogHelper> {
    /**
     * Takes no parameters; every call returns a new helper.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyDialogHelper =
        PrivacyDialogHelper()
}

/*
 * Koin definition for the PrivacyStatusHelper, shaped as a Scope and ParametersHolder function.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyStatusHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy check helper
 *
 */
internal object PrivacyStatusHelperFactory :
    Function2<Scope, ParametersHolder, PrivacyStatusHelper> {
    /**
     * Needs no parameters; every call constructs a new helper.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyStatusHelper =
        PrivacyStatusHelper()
}

/*
 * Koin definition for the PrivacyPolicyRecorder, shaped as a Scope and ParametersHolder function.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyPolicyRecorder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy policy recorder
 *
 */
internal object PrivacyPolicyRecorderFactory :
    Function2<Scope, ParametersHolder, PrivacyPolicyRecorder> {
    /**
     * Needs no injection parameters and builds a new recorder on each call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyPolicyRecorder =
        PrivacyPolicyRecorder()
}

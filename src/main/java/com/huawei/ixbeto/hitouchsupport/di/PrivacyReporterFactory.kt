/*
 * Koin definition for the PrivacyReporter, written as the function shape Koin accepts.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy reporter
 *
 */
internal object PrivacyReporterFactory :
    Function2<Scope, ParametersHolder, PrivacyReporter> {
    /**
     * Ignores both arguments and builds a new reporter on every call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyReporter = PrivacyReporter()
}

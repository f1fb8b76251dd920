/*
 * Koin definition that supplies ReportFusionWelcomeImpl wherever ReportFusionWelcome is requested.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.ReportFusionWelcome
import com.huawei.ixbeto.hitouchsupport.privacy.fussion.ReportFusionWelcomeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * fusion welcome reporter
 *
 */
internal object ReportFusionWelcomeFactory : Function2<Scope, ParametersHolder, ReportFusionWelcome> {
    /**
     * Both arguments go unused, so callers need not pass parameters; each call builds a new
     * ReportFusionWelcomeImpl.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): ReportFusionWelcome = ReportFusionWelcomeImpl()
}

package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyStatusHelper
import com.huawei.hag.abilitykit.proguard.FusionPrivacyClick
import com.huawei.hag.abilitykit.proguard.FusionSwitchHandler
import com.huawei.hag.abilitykit.proguard.FusionSwitchState
import com.huawei.hag.abilitykit.proguard.IxbeToStateProvider
import com.huawei.hag.abilitykit.proguard.PersonalizeStateManager
import com.huawei.hag.abilitykit.proguard.PrivacyPlanState
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.hag.abilitykit.proguard.ReportFusionWelcome
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyAgreementDispatcher
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import org.koin.core.module.Module

/**
 * The privacy module's bindings, each through its factory in this package.
 */
internal fun Module.ixbetoPrivacyModuleDeclaration() {
    factory<PrivacyReporter>(definition = PrivacyReporterFactory)

    factory<FusionPrivacyClick>(definition = FusionPrivacyClickFactory)

    factory<FusionSwitchHandler>(definition = FusionSwitchHandlerFactory)

    factory<ReportFusionWelcome>(definition = ReportFusionWelcomeFactory)

    factory { FusionSwitchState() }

    factory<PrivacyAgreementDispatcher>(definition = PrivacyAgreementDispatcherFactory)

    factory<PrivacyStatusHelper>(definition = PrivacyStatusHelperFactory)

    factory<FusionSwitchStatusProcessingUpdater>(definition = FusionSwitchStatusProcessingUpdaterFactory)

    factory<FusionSwitchStatusUpdater>(definition = FusionSwitchStatusUpdaterFactory)

    factory { IxbeToStateProvider() }

    factory { PrivacyPlanState() }

    factory { PersonalizeStateManager() }
}

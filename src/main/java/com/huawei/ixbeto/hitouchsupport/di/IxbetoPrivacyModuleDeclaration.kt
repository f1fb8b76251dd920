package com.huawei.ixbeto.hitouchsupport.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.ActionBarDecorator
import com.huawei.hag.abilitykit.proguard.DateDecorator
import com.huawei.hag.abilitykit.proguard.EinkDateDecorator
import com.huawei.hag.abilitykit.proguard.InnerLinkDecorator
import com.huawei.hag.abilitykit.proguard.LearnMoreDecorator
import com.huawei.hag.abilitykit.proguard.LinkSpanFormatter
import com.huawei.hag.abilitykit.proguard.PrivacyDataSource
import com.huawei.hag.abilitykit.proguard.PrivacyModel
import com.huawei.hag.abilitykit.proguard.PrivacyPresenter
import com.huawei.hag.abilitykit.proguard.PrivacyStatusHelper
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.hag.abilitykit.proguard.TitleDecorator
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.OobeLinkDecorator
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.OutLinkDecorator
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.PlaceholderDecorator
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

    // The privacy statement page (PrivacyActivity): its presenter, model and decorator chain.
    factory<PrivacyPresenter>(definition = PrivacyPresenterFactory)

    factory<PrivacyModel>(definition = PrivacyModelFactory)

    factory<PrivacyDataSource>(definition = PrivacyDataSourceFactory)

    factory<OobeLinkDecorator> { OobeLinkDecoratorDefinition(this, it) }

    factory<OutLinkDecorator> { OutLinkDecoratorDefinition(this, it) }

    factory<PlaceholderDecorator> { PlaceholderDecoratorDefinition(this, it) }

    factory { (activity: Activity) -> ActionBarDecorator(activity) }

    factory { (activity: Activity, view: PrivacyView) -> DateDecorator(activity, view) }

    factory { (activity: Activity, view: PrivacyView) -> EinkDateDecorator(activity, view) }

    factory { (activity: Activity, view: PrivacyView) -> InnerLinkDecorator(activity, view) }

    factory { (activity: Activity, view: PrivacyView) -> LearnMoreDecorator(activity, view) }

    factory { (activity: Activity, view: PrivacyView) -> TitleDecorator(activity, view) }

    factory { LinkSpanFormatter() }
}

/*
 * Declares a Koin module that binds privacy-text, event-logging, improve-plan, fusion-switch and
 * user-agreement interfaces to concrete classes, plus ReportInitializer under its own type. Every
 * binding except AreaHolder is a factory, so each lookup builds a fresh instance and nothing is
 * shared between callers.
 */
package com.huawei.ixbeto.appinitializer.di

import android.content.Context
import app.agreement.UserAgreementApiImpl
import app.privacy.area.AreaHolder
import d.d.k.privacy.fusion.NoOpFusionSwitchUpdater
import d.d.k.privacy.fusion.NoOpSwitchProcessingUpdater
import app.privacy.ui.PrivacyEventLogger
import app.privacy.ui.PrivacyStrings
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchsupport.privacy.IxbeToGetPrivacyParams
import com.huawei.ixbeto.privacycommon.ImprovePlanSwitchCheckerImpl
import com.huawei.ixbeto.reporter.PrivacyBigDataReporterImpl
import com.huawei.ixbeto.reporter.ReportInitializer
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.opsreport.ImprovePlanSwitchListener
import org.koin.dsl.module

val privacyIxbeToModule = module {
    factory<PrivacyStrings> { IxbeToGetPrivacyParams() }
    factory<PrivacyEventLogger> { PrivacyBigDataReporterImpl() }
    factory<ImprovePlanSwitchListener> { ImprovePlanSwitchCheckerImpl() }
    factory { ReportInitializer() }
    // The only single here: one AreaHolder is created lazily and every injector in this Koin
    // context gets that same instance.
    single { AreaHolder() }
    // Callers must supply a Context when resolving, e.g. get { parametersOf(context) }; the lambda
    // takes it from the first parameter, so resolving without one fails.
    factory<FusionSwitchStatusUpdater> { (context: Context) -> NoOpFusionSwitchUpdater(context) }
    factory<FusionSwitchStatusProcessingUpdater> { NoOpSwitchProcessingUpdater() }
    factory<UserAgreementApi> { UserAgreementApiImpl() }
}

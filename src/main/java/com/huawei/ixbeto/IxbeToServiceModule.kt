/*
 * Declares the Koin module that wires this service's components. Each factory entry builds a new
 * instance on every request, and each single entry is shared within one Koin container.
 * getIxbeToServiceModule exposes the private module to callers that load it.
 */
package com.huawei.ixbeto

import com.huawei.ixbeto.hitouchcommon.common.SmartResolutionAdapter
import com.huawei.ixbeto.hitouchcommon.common.reporter.CloseTextTranslateReporterImpl
import com.huawei.scanner.basicmodule.report.CloseTextTranslateReporter
import com.huawei.hag.abilitykit.proguard.ServiceProvider
import com.huawei.hag.abilitykit.proguard.ServiceProviderImpl
import com.huawei.hag.abilitykit.proguard.SharedServiceComponent
import com.huawei.hag.abilitykit.proguard.ServiceComponent
import com.huawei.hag.abilitykit.proguard.ServiceSingletonComponent
import org.koin.dsl.module

private val ixbeToServiceModule = module {
    factory<ServiceComponent> { ServiceComponent() }

    // Both ServiceSingletonComponent and SharedServiceComponent are singles, so any state they
    // hold is seen by everything that resolves them.
    single<ServiceSingletonComponent> { ServiceSingletonComponent() }

    single<SharedServiceComponent> { SharedServiceComponent() }

    factory<SmartResolutionAdapter> { SmartResolutionAdapter() }

    factory<ServiceProvider> { ServiceProviderImpl() }

    // Each resolution gives a new processor with its own lazy screenShotManager property.
    factory<IxbeToServiceExtraWorkProcessor> { IxbeToServiceExtraWorkProcessor() }

    factory<CloseTextTranslateReporter> { CloseTextTranslateReporterImpl() }
}

fun getIxbeToServiceModule() = ixbeToServiceModule

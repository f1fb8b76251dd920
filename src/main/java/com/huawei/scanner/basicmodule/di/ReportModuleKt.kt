/*
 * Koin module that wires the reporting services. The UE reporter provider and the analytics config
 * manager are bound to their interfaces, the manager and scheduler are shared singletons, and each
 * lookup builds new risk-control and operation reporters.
 */
@file:JvmName("ReportModuleKt")

package com.huawei.scanner.basicmodule.di

import app.report.UeReporterManager
import app.report.UeReporterProvider
import com.huawei.base.report.ReportScheduler
import com.huawei.scanner.basicmodule.ue.UeReporterFactory
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsConfigManager
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsConfigManagerInterface
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.basicmodule.util.report.RiskControlReporter
import org.koin.dsl.module

val ueReporterModule = module {
    factory<UeReporterProvider> {
        UeReporterFactory()
    }

    // Only one instance exists per Koin application, and it is reused by every consumer.
    single {
        UeReporterManager()
    }

    single {
        ReportScheduler()
    }

    // Callers must ask for the interface type, because this binding is not registered under the
    // concrete class.
    factory<HiAnalyticsConfigManagerInterface> {
        HiAnalyticsConfigManager()
    }

    factory {
        RiskControlReporter()
    }

    factory {
        OperationReporter()
    }
}

package com.huawei.scanner.basicmodule.ue

import app.report.UeReporter
import app.report.UeReporterProvider
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UeReporterFactory : UeReporterProvider, KoinComponent {

    override fun createUeReporter(): ArrayList<UeReporter> {
        // Resolved through Koin on each call; the cast throws ClassCastException if the bound
        // manager is not a UeReporter.
        val reporterManager: HiAnalyticsReporterManager by inject()
        return arrayListOf(reporterManager as UeReporter)
    }
}

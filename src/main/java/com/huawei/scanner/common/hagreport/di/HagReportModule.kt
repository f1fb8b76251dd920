/*
 * Registers five Koin factory bindings, each built with its no-argument constructor. Because they
 * are factories, every lookup creates a new object, so consumers never share one instance.
 */
package com.huawei.scanner.common.hagreport.di

import com.huawei.scanner.common.hagreport.HagReport
import com.huawei.scanner.common.hagreport.HagStatisticsReporter
import com.huawei.scanner.common.hagreport.business.BusinessBasicReporter
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.scanner.common.hagrequest.HagRequest
import org.koin.dsl.module

/**
 * HAG上报相关的DI实例
 */
val hagReportModule = module {
    // Bound to its own type, so get<HagRequest>() resolves here; a second binding of this type
    // would clash.
    factory<HagRequest> {
        HagRequest()
    }
    factory<HagReport> {
        HagReport()
    }
    factory<HagStatisticsReporter> {
        HagStatisticsReporter()
    }
    factory<BusinessBasicReporter> {
        BusinessBasicReporter()
    }
    factory<BusinessExposureCalculator> {
        BusinessExposureCalculator()
    }
}

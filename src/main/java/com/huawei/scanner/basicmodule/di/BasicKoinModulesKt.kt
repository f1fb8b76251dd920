package com.huawei.scanner.basicmodule.di

import app.util.EmuiVersionChecker
import com.huawei.scanner.basicmodule.ViewCommonConfigure
import com.huawei.scanner.basicmodule.performance.PerformanceTracker
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.CommonPropertyLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.DataTransmissionLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.FirstEnterPrivacyLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.HianalyticsGlobalV2LocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.IxbetoLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.ScannerTranslateLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.ServiceTypeMarkLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.TranslateGoodLocalStorage
import com.huawei.scanner.basicmodule.util.storage.operation.LocalStorageFactory
import org.koin.dsl.module

/**
 * Each storage type and LocalStorageFactory is a factory, so every lookup builds a new object.
 */
val localStorageModule =
    module {
        factory { ApplicationMainStorage() }

        factory { CommonPropertyLocalStorage() }

        factory { DataTransmissionLocalStorage() }

        factory { FirstEnterPrivacyLocalStorage() }

        factory { HianalyticsGlobalV2LocalStorage() }

        factory { IxbetoLocalStorage() }

        factory { ScannerTranslateLocalStorage() }

        factory { ServiceTypeMarkLocalStorage() }

        factory { TranslateGoodLocalStorage() }

        factory { LocalStorageFactory() }
    }

val opsReporterModule =
    module {
        // single keeps one HiAnalyticsReporterManager for the whole Koin container, shared by
        // every injection point.
        single { HiAnalyticsReporterManager() }
    }

val performanceModule =
    module {
        // One shared PerformanceTracker for the container's lifetime.
        single { PerformanceTracker() }
    }

/**
 * Koin definitions; single yields one shared checker, factory a new configure object per lookup.
 */
val versionCheckerModule = module {
    single { EmuiVersionChecker() }
}

val viewCommonConfigureModule = module {
    factory { ViewCommonConfigure() }
}

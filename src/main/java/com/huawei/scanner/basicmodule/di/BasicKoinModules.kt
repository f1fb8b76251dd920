/*
 * Declares Koin modules that tell the container how to build the scanner's clipboard, coroutine,
 * fold-screen, reporting, storage, dialog and Android helper objects. Most bindings are factories,
 * so each injection builds a new instance; only the ops reporter manager, performance tracker and
 * version checker are singles, shared once created. Some factories need parameters from the
 * caller, and the two coroutine scopes are told apart only by name qualifiers. These modules must
 * be loaded into Koin before any of these types are requested.
 */
package com.huawei.scanner.basicmodule.di

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import app.util.EmuiVersionChecker
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.ViewCommonConfigure
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.dialog.ScannerBaseAlertDialogBuilder
import com.huawei.scanner.basicmodule.performance.PerformanceTracker
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import com.huawei.scanner.basicmodule.util.device.HwFoldScreenReflectClass
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporter
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * 注入ClipboardManager接口实例对象
 *
 */
val clipboardManagerModule = module {
    factory { CustomClipboardManager() }
}

/**
 * 协程作用域
 *
 */
val coroutineScopeModule = module {
    // 主线程协程作用域
    factory(named("Coroutine_Scope_Ui")) { CoroutineScope(Dispatchers.Main) }
    // 子线程协程作用域
    factory(named("Coroutine_Scope_Work")) { CoroutineScope(Dispatchers.IO) }
}

/**
 * 注入折叠屏接口实例对象
 *
 */
val foldDeviceModule = module {
    factory { HwFoldScreenReflectClass() }
}

/**
 * 注入工具点上报接口实例对象
 *
 */
val haReporterModule = module {
    factory { HiAnalyticsReporter() }

    factory { HiAnalyticsReporterDbHelper() }
}

/**
 * WindowManager.LayoutParamsEx 注入
 *
 */
val layoutParamsExModule = module {
    // The caller must pass the window's LayoutParams, for example with parametersOf(params);
    // without it the definition cannot be resolved.
    factory { (layoutParams: WindowManager.LayoutParams) ->
      WindowManagerEx.LayoutParamsEx(layoutParams)
    }
}

val baseAndroidModule = module {
    factory { Intent() }
    // The cast registers this under Set<String>, so callers ask for the read-only type and still
    // get a HashSet. The size parameter is only its initial capacity: passing 16 gives an empty
    // set.
    factory { (size: Int) -> HashSet<String>(size) as Set<String> }
}

val alertDialogModule = module {
    // Bound as AlertDialog.Builder, so a request for the platform builder with a Context returns
    // the scanner's own builder subclass.
    factory { (context: Context) -> ScannerBaseAlertDialogBuilder(context) as AlertDialog.Builder }
}

val activityChangeMonitorModule = module { factory { ActivityChangeMonitor.ActivityNotifier() } }

val abilityCenterModule = module { factory { FaServiceCenter() } }

/**
 * Each storage class and the factory are factories, so every injection gets a separate object; any
 * state they share has to live in whatever storage they wrap.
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
        // A single is built on first request and then reused, so all reporting goes through one
        // manager instance.
        single { HiAnalyticsReporterManager() }
    }

val performanceModule =
    module {
        single { PerformanceTracker() }
    }

val versionCheckerModule = module {
    single { EmuiVersionChecker() }
}

val viewCommonConfigureModule = module {
    factory { ViewCommonConfigure() }
}

package com.huawei.scanner.basicmodule.di

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.dialog.ScannerBaseAlertDialogBuilder
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import com.huawei.scanner.basicmodule.util.device.HwFoldScreenReflectClass
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporter
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * 注入ClipboardManager接口实例对象
 *
 */
val clipboardManagerModule = module {
    // Factory scope gives every injection its own CustomClipboardManager, so callers never share
    // one instance.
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
    // Each request gets a new HwFoldScreenReflectClass rather than a cached one.
    factory { HwFoldScreenReflectClass() }
}

/**
 * 注入工具点上报接口实例对象
 *
 */
val haReporterModule = module {
    // Each injection builds a new reporter.
    factory { HiAnalyticsReporter() }

    // Each injection also builds a new database helper.
    factory { HiAnalyticsReporterDbHelper() }
}

/**
 * WindowManager.LayoutParamsEx 注入
 *
 */
val layoutParamsExModule = module {
    // Callers must pass a WindowManager.LayoutParams through parametersOf when resolving this,
    // because Koin cannot build it alone. Each request wraps the given params in a new
    // LayoutParamsEx.
    factory { (layoutParams: WindowManager.LayoutParams) ->
      WindowManagerEx.LayoutParamsEx(layoutParams)
    }
}

val baseAndroidModule = module {
    // As a factory, each lookup gets a new Intent, so extras set by one caller never reach
    // another.
    factory { Intent() }
    // Callers must pass the size through parametersOf. It is only the initial capacity, so the set
    // starts empty, and a negative value makes HashSet throw IllegalArgumentException. The cast
    // means lookups must ask for Set<String>.
    factory { (size: Int) -> HashSet<String>(size) as Set<String> }
}

val alertDialogModule = module {
    // Registered as AlertDialog.Builder, so lookups by that type return a
    // ScannerBaseAlertDialogBuilder. Callers must supply the Context as a parameter.
    factory { (context: Context) -> ScannerBaseAlertDialogBuilder(context) as AlertDialog.Builder }
}

val activityChangeMonitorModule = module { factory { ActivityChangeMonitor.ActivityNotifier() } }

val abilityCenterModule = module { factory { FaServiceCenter() } }

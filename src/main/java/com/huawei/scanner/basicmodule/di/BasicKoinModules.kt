package com.huawei.scanner.basicmodule.di

import android.view.WindowManager
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.device.HwFoldScreenReflectClass
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporter
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.CommonPropertyLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.DataTransmissionLocalStorage
import com.huawei.scanner.basicmodule.util.storage.operation.LocalStorageFactory
import j.a.m0
import j.a.y0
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
    factory(named("Coroutine_Scope_Ui")) { m0.a(y0.c()) }
    // 子线程协程作用域
    factory(named("Coroutine_Scope_Work")) { m0.a(y0.b()) }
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

/**
 * 本地存储注入
 *
 */
val localStorageModule = module {
    // 主存储区实例注入
    factory { ApplicationMainStorage() }

    // 一般属性存储区实例注入
    factory { CommonPropertyLocalStorage() }

    // 数据传输存储区实例注入
    factory { DataTransmissionLocalStorage() }

    // 本地存储工厂注入
    factory { LocalStorageFactory() }
}

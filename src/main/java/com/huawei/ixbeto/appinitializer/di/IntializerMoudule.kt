/*
 * Declares the Koin module that supplies initializer and helper objects: most are singles shared
 * within the Koin container, while the receiver manager, toast and banner marker are factories
 * built anew on each request.
 */
package com.huawei.ixbeto.appinitializer.di

import android.content.Context
import app.init.BaseScannerInitializer
import app.init2.AppInitializer
import app.ixbeto.launch.EmptyBusinessImpl
import app.shop.view.ShopBannerMarker
import com.huawei.ixbeto.appinitializer.ContentSensorClientInitializer
import com.huawei.ixbeto.appinitializer.FastViewEngineInitializer
import com.huawei.ixbeto.appinitializer.HiActionServiceClientInitializer
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.util.BrowserClickDispatcher
import org.koin.dsl.module

/**
 * initialize 初始化 Module
 */
val initializerModule = module {
    single { AppInitializer() }

    single { FastViewEngineInitializer() }

    single { BaseScannerInitializer() }

    single { ContentSensorClientInitializer() }

    single { HiActionServiceClientInitializer() }

    factory { HomeKeyRegisterReceiverManager() }

    // Callers must pass a Context as an injection parameter, because the factory destructures it
    // to build each HwToast.
    factory { (context: Context) -> HwToast(context) }

    single { BrowserClickDispatcher() }

    factory<ShopBannerMarker> { EmptyBusinessImpl() }
}

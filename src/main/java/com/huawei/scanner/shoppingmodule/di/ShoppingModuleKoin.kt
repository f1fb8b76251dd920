/*
 * Registers the shopping module's dependencies with Koin. It keeps one shared ShoppingServerClient
 * and creates a new instance of every other entry on each lookup, binding the reporter and
 * converter to their interfaces.
 */
package com.huawei.scanner.shoppingmodule.di

import android.graphics.Bitmap
import android.graphics.Rect

import com.huawei.common.jumpstrategy.ShoppingJumpBigDataReporter
import com.huawei.scanner.shoppingmodule.data.HwCloudToProviderResultConverterImpl
import com.huawei.scanner.shoppingmodule.httpconnect.ShoppingResultRequestWrapper
import com.huawei.scanner.shoppingmodule.httpconnect.ShoppingServerClient
import com.huawei.scanner.shoppingmodule.manager.ShoppingFetcher
import com.huawei.scanner.shoppingmodule.reporter.ShoppingJumpBigDataReporterImpl
import com.huawei.scanner.shoppingmodule.util.HwCloudToProviderResultConverter

import org.koin.dsl.module

/**
 * 依赖注入模块
 */
val shoppingKoinModule = module {
    single { ShoppingServerClient() }
    factory { ShoppingResultRequestWrapper() }
    factory<ShoppingJumpBigDataReporter> { ShoppingJumpBigDataReporterImpl() }
    // Callers must pass a Bitmap and a Rect as parameters, in that order, when requesting a
    // ShoppingFetcher.
    factory { (bitmap: Bitmap, rect: Rect) -> ShoppingFetcher(bitmap, rect) }
    factory<HwCloudToProviderResultConverter> { HwCloudToProviderResultConverterImpl() }
}

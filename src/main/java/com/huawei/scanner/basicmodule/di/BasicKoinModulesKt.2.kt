@file:JvmName("BasicKoinModulesKt")

package com.huawei.scanner.basicmodule.di

import app.util.EmuiVersionChecker
import com.huawei.scanner.basicmodule.ViewCommonConfigure
import org.koin.dsl.module

/**
 * Koin definitions; single yields one shared checker, factory a new configure object per lookup.
 */
val versionCheckerModule = module {
    single { EmuiVersionChecker() }
}

val viewCommonConfigureModule = module {
    factory { ViewCommonConfigure() }
}

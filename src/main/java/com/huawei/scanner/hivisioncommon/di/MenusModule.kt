/*
 * Registers a Koin factory that supplies a new MenuFactory for each request.
 */
package com.huawei.scanner.hivisioncommon.di

import com.huawei.scanner.hivisioncommon.menu.MenuFactory
import org.koin.dsl.module

val menuFactoryModule = module {
    factory {
        MenuFactory()
    }
}

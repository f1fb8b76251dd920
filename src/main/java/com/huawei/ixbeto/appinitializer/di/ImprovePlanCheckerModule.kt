/*
 * Registers a Koin factory, so each request for ImprovePlanChecker builds a new
 * ImprovePlanCheckerImpl.
 */
package com.huawei.ixbeto.appinitializer.di

import app.ixbeto.launch.ImprovePlanCheckerImpl
import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import org.koin.dsl.module

/**
 * [ImprovePlanChecker] koin 装配
 */
val improvePlanCheckerModule = module {
    factory<ImprovePlanChecker> { ImprovePlanCheckerImpl() }
}

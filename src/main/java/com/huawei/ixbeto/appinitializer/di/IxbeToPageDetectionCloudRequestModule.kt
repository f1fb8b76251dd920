package com.huawei.ixbeto.appinitializer.di

import app.detection.cloud.PageDetectionRequestHelperImpl
import app.ixbeto.sheet.AsyncFlagSource
import org.koin.dsl.module

/**
 * ixbeto [AsyncFlagSource] koin 装配
 */
val ixbetoPageDetectionCloudRequestModule = module {
    // Factory: every injection of AsyncFlagSource gets a new instance.
    factory<AsyncFlagSource> { PageDetectionRequestHelperImpl() }
}

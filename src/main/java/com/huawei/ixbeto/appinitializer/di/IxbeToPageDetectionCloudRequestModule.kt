package com.huawei.ixbeto.appinitializer.di

import app.detection.cloud.PageDetectionRequestHelperImpl
import app.ixbeto.core.detection.PageDetectionRequestHelper
import org.koin.dsl.module

/**
 * ixbeto [PageDetectionRequestHelper] koin 装配
 */
val ixbetoPageDetectionCloudRequestModule = module {
    // Factory: every injection of PageDetectionRequestHelper gets a new instance.
    factory<PageDetectionRequestHelper> { PageDetectionRequestHelperImpl() }
}
